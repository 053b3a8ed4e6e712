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

/**
 * The camera files picked for a job (RemoteResService.tmpDownFileList), one row per file with its
 * state, under a title counting the files done: the download and copy screens.
 */
public abstract class FileStateListActivity extends BaseActivity {

    public RemoteResService remoteResService;
    public final List<RemoteFile> files = new ArrayList<>();
    public ArrayAdapter<RemoteFile> adapter;
    public TextView titleText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_file_download;
    }

    /** Takes the picked files and shows their rows. */
    protected void initList() {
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
    }

    /** The row's state text. */
    public abstract String stateText(RemoteFile file);

    /** Whether the job is done for the file. */
    protected abstract boolean isDone(RemoteFile file);

    /** The title's format string: {0} files done of {1}. */
    protected abstract int titleFormat();

    public void refresh() {
        if (isActivityDestroyed()) {
            return;
        }
        int done = 0;
        for (RemoteFile file : files) {
            if (isDone(file)) {
                done++;
            }
        }
        titleText.setText(MessageFormat.format(getString(titleFormat()), done, files.size()));
        adapter.notifyDataSetChanged();
    }
}
