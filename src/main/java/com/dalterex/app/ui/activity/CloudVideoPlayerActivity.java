/*
 * Plays one cloud video: the file at "img_pos" in the list passed through IntentExtras. Playback
 * uses a full-screen VideoView with standard media controls and starts at once.
 */
package com.dalterex.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.base.ui.activity.BaseActivity;

import java.util.List;

import app.timer.IntentExtras;

/** Plays a cloud video: the file at "img_pos" of the list handed over through IntentExtras. */
public class CloudVideoPlayerActivity extends BaseActivity {

    public List<CloudFile> files;
    public CloudFile file;
    public VideoView videoView;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        files = (List<CloudFile>) IntentExtras.get(this);
        int position = getIntent().getIntExtra("img_pos", 0);
        // A missing list, or a position outside it (for example 3 in a list of 3), finishes the
        // screen instead of throwing on get.
        if (files == null || position < 0 || position >= files.size()) {
            finish();
            return;
        }
        file = files.get(position);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        // The file's url is parsed and played as it stands.
        videoView.setVideoURI(Uri.parse(file.url));
        videoView.start();
    }
}
