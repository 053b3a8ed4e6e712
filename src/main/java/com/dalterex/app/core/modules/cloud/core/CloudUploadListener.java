package com.dalterex.app.core.modules.cloud.core;

/** Hears how a cloud upload goes. */
public interface CloudUploadListener {
}
