package com.dalterex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import download.DownloadError;
import util.format.SizeTimeFormat;

/**
 * Downloads the camera files picked for it (RemoteResService.tmpDownFileList) into the phone's
 * album folders, one row per file with its progress. Leaving the screen lets the queue go on; the
 * stop button empties it.
 */
public class FileDownloadActivity extends BaseActivity implements FileDonwloadListener {

    public RemoteResService remoteResService;
    public final List<RemoteFile> files = new ArrayList<>();
    public ArrayAdapter<RemoteFile> adapter;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_download;
    }

    @Override
    public void initView() {
        remoteResService = DalterexSDK.getModule(AlbumService.class).remoteResService;
        files.addAll(remoteResService.tmpDownFileList);
        titleText = findViewById(R.id.tv_download_title);
        ListView listView = findViewById(R.id.lv_download);
        adapter = new ArrayAdapter<RemoteFile>(this, R.layout.item_file_download, R.id.tv_download_name, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                RemoteFile file = getItem(position);
                ((TextView) view.findViewById(R.id.tv_download_name)).setText(file.name);
                ((TextView) view.findViewById(R.id.tv_download_state)).setText(stateText(file));
                return view;
            }
        };
        listView.setAdapter(adapter);
        findViewById(R.id.btn_download_stop).setOnClickListener(v -> {
            remoteResService.stopAllDownload();
            finish();
        });
        remoteResService.downloadKeeper.addListener(this);
        remoteResService.downloadFiles(files);
        // the user asked for these files now: a queue the album paused for playback runs again
        remoteResService.downloadKeeper.resume();
        refresh();
    }

    public String stateText(RemoteFile file) {
        switch (file.downStatus) {
            case RemoteFile.DOWN_STATUS_DONE:
                return getString(R.string.down_state_done);
            case RemoteFile.DOWN_STATUS_FAILED:
                return getString(R.string.down_state_failed);
            case RemoteFile.DOWN_STATUS_CANCEL:
                return getString(R.string.down_state_cancel);
            case RemoteFile.DOWN_STATUS_DOWNING:
                return SizeTimeFormat.formatSize(file.downedSize) + " / " + SizeTimeFormat.formatSize(file.fileSize);
            default:
                return getString(R.string.down_state_wait);
        }
    }

    public void refresh() {
        int done = 0;
        for (RemoteFile file : files) {
            if (file.downStatus == RemoteFile.DOWN_STATUS_DONE) {
                done++;
            }
        }
        titleText.setText(MessageFormat.format(getString(R.string.down_title_progress), done, files.size()));
        adapter.notifyDataSetChanged();
    }

    private void refreshOnMain() {
        runOnMain(() -> {
            if (!isActivityDestroyed()) {
                refresh();
            }
        });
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
        return false;
    }

    @Override
    protected void onDestroy() {
        if (remoteResService != null) {
            remoteResService.downloadKeeper.removeListener(this);
        }
        super.onDestroy();
    }
}
