/*
 * Callback set for one RemoteFile download: start with total size, bytes-so-far progress, finish,
 * stop and error events, plus isInterrupt to ask whether the download should stop.
 */
package com.dalterex.app.core.modules.album.listener;

import com.dalterex.app.core.modules.album.model.RemoteFile;

import download.DownloadError;

public interface FileDonwloadListener {
    void onStart(RemoteFile remoteFile, long fileSize);
    void onFinish(RemoteFile remoteFile);
    void onStopped(RemoteFile remoteFile);
    void onDownError(RemoteFile remoteFile, DownloadError errorCode);
    void onDownloadSize(RemoteFile remoteFile, long downloadSize);
    boolean isInterrupt(RemoteFile remoteFile);
}
