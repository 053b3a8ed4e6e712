package com.dalterex.app.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.base.ui.activity.BaseActivity;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import task.AsyncTaskHelper;

/**
 * Copies the camera files picked for it (RemoteResService.tmpDownFileList) to the camera's memory
 * card, one row per file with its state.
 */
public class FileCopyActivity extends BaseActivity {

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
        findViewById(R.id.btn_download_stop).setVisibility(View.GONE);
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
        refresh();
        AsyncTaskHelper.execute(() -> remoteResService.copyFiles(files, file -> runOnMain(this::refresh)));
    }

    public String stateText(RemoteFile file) {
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

    public void refresh() {
        if (isActivityDestroyed()) {
            return;
        }
        int done = 0;
        for (RemoteFile file : files) {
            if (file.copyStatus == RemoteFile.COPY_STATUS_DONE) {
                done++;
            }
        }
        titleText.setText(MessageFormat.format(getString(R.string.copy_title_progress), done, files.size()));
        adapter.notifyDataSetChanged();
    }
}
