/*
 * Downloads the picked camera files through RemoteResService and follows them as a listener of its
 * downloadKeeper. Every listener event only posts a refresh of the whole list to the main thread.
 * The rows then read each file's downStatus and, while a file is downloading, its downloaded and
 * total sizes. The listener is added before the queue starts and removed in onDestroy.
 */
package com.dalterex.app.ui.activity;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import download.DownloadError;
import util.format.SizeTimeFormat;

/**
 * Downloads the camera files picked for it (RemoteResService.tmpDownFileList) into the phone's
 * album folders, one row per file with its progress. Leaving the screen lets the queue go on; the
 * stop button empties it.
 */
public class FileDownloadActivity extends FileStateListActivity implements FileDonwloadListener {

    @Override
    public void initView() {
        initList();
        // Stop empties the whole download queue, then closes the screen.
        findViewById(R.id.btn_download_stop).setOnClickListener(v -> {
            remoteResService.stopAllDownload();
            finish();
        });
        // Registered before downloadFiles, so events from the start of the queue reach this list.
        remoteResService.downloadKeeper.addListener(this);
        remoteResService.downloadFiles(files);
        // the user asked for these files now: a queue the album paused for playback runs again
        remoteResService.downloadKeeper.resume();
        refresh();
    }

    @Override
    public String stateText(RemoteFile file) {
        switch (file.downStatus) {
            case RemoteFile.DOWN_STATUS_DONE:
                return getString(R.string.down_state_done);
            case RemoteFile.DOWN_STATUS_FAILED:
                return getString(R.string.down_state_failed);
            case RemoteFile.DOWN_STATUS_CANCEL:
                return getString(R.string.down_state_cancel);
            case RemoteFile.DOWN_STATUS_DOWNING:
                // While a file downloads, its row shows the formatted downedSize and fileSize
                // joined by " / ".
                return SizeTimeFormat.formatSize(file.downedSize) + " / " + SizeTimeFormat.formatSize(file.fileSize);
            default:
                return getString(R.string.down_state_wait);
        }
    }

    @Override
    protected boolean isDone(RemoteFile file) {
        // Only completed downloads count toward the title. Failed and cancelled files do not.
        return file.downStatus == RemoteFile.DOWN_STATUS_DONE;
    }

    @Override
    protected int titleFormat() {
        return R.string.down_title_progress;
    }

    private void refreshOnMain() {
        // The events may come off the main thread, so the refresh is posted with runOnMain.
        runOnMain(this::refresh);
    }

    @Override
    public void onStart(RemoteFile remoteFile, long fileSize) {
        refreshOnMain();
    }

    @Override
    public void onFinish(RemoteFile remoteFile) {
        refreshOnMain();
    }

    @Override
    public void onStopped(RemoteFile remoteFile) {
        refreshOnMain();
    }

    @Override
    public void onDownError(RemoteFile remoteFile, DownloadError errorCode) {
        refreshOnMain();
    }

    @Override
    public void onDownloadSize(RemoteFile remoteFile, long downloadSize) {
        refreshOnMain();
    }

    @Override
    public boolean isInterrupt(RemoteFile remoteFile) {
        // Always false, so this screen never asks the keeper to interrupt a file.
        return false;
    }

    @Override
    protected void onDestroy() {
        // remoteResService is set in initList. It can still be null if the screen is destroyed
        // before initView has run.
        if (remoteResService != null) {
            remoteResService.downloadKeeper.removeListener(this);
        }
        super.onDestroy();
    }
}
