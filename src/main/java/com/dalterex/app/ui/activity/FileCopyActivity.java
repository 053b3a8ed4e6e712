/*
 * Copies the picked camera files using the shared file-list screen. The copy runs in a background
 * task, and each per-file callback posts a refresh of the whole list to the main thread. The stop
 * button is hidden, so a copy cannot be stopped from this screen.
 */
package com.dalterex.app.ui.activity;

import android.view.View;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;

import task.AsyncTaskHelper;

/**
 * Copies the camera files picked for it (RemoteResService.tmpDownFileList) to the camera's memory
 * card, one row per file with its state.
 */
public class FileCopyActivity extends FileStateListActivity {

    @Override
    public void initView() {
        initList();
        // The shared layout's stop button does not apply to copying.
        findViewById(R.id.btn_download_stop).setVisibility(View.GONE);
        refresh();
        // files is the list this screen shows. Every per-file callback redraws all rows and the
        // done count from their copyStatus.
        AsyncTaskHelper.execute(() -> remoteResService.copyFiles(files, file -> runOnMain(this::refresh)));
    }

    @Override
    public String stateText(RemoteFile file) {
        // A full card and a missing card each get their own message. Any status not listed,
        // including one not yet set, shows as waiting.
        switch (file.copyStatus) {
            case RemoteFile.COPY_STATUS_DONE:
                return getString(R.string.copy_state_done);
            case RemoteFile.COPY_STATUS_COPYING:
                return getString(R.string.copy_state_copying);
            case RemoteFile.COPY_STATUS_FAILED_FULL:
                return getString(R.string.copy_state_full);
            case RemoteFile.COPY_STATUS_FAILED_UNPLUGIN:
                return getString(R.string.file_copy_unplugin_tf);
            case RemoteFile.COPY_STATUS_FAILED:
                return getString(R.string.down_state_failed);
            default:
                return getString(R.string.down_state_wait);
        }
    }

    @Override
    protected boolean isDone(RemoteFile file) {
        // Only finished copies count toward the title's done total. Every failure state is left
        // out.
        return file.copyStatus == RemoteFile.COPY_STATUS_DONE;
    }

    @Override
    protected int titleFormat() {
        return R.string.copy_title_progress;
    }
}
