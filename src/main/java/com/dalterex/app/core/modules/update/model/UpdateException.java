package com.dalterex.app.core.modules.update.model;

/** A failed device update: code 1 no file, 3 no upload URL, 4 the device refused, or the device's own code. */
public class UpdateException extends Exception {
    public final int code;

    public UpdateException(int code, String message) {
        super(message);
        this.code = code;
    }
}
