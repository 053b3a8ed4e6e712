/*
 * Hosts the album fragment in the fl_album_host container, reusing the instance the
 * FragmentManager restores after recreation instead of adding a second one. Because the fragment's
 * view and back button can be recreated, a lifecycle callback wires the back button each time the
 * view is created. The system back press goes to the fragment first.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.AlbumFragment;
import com.dalterex.base.ui.activity.BaseActivity;

/**
 * The phone's album as its own screen (extra "index_tab" picks the first tab): AlbumFragment in
 * the given mode, with its back button closing the screen.
 */
public class LocalAlbumActivity extends BaseActivity {

    public AlbumFragment albumFragment;

    /**
     * Gives the mode to a newly created fragment only. Overriding this method changes the mode the
     * screen opens in.
     */
    public int getAlbumMode() {
        return AlbumFragment.LCOAL_ALBUM;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_album_host;
    }

    @Override
    public void initView() {
        // After recreation the restored fragment is found here and reused, so its mode is not set
        // again.
        albumFragment = (AlbumFragment) getSupportFragmentManager().findFragmentById(R.id.fl_album_host);
        if (albumFragment == null) {
            albumFragment = new AlbumFragment();
            albumFragment.mode = getAlbumMode();
            // commitNow attaches the fragment synchronously, so the backButton check below can see
            // its view if it already exists.
            getSupportFragmentManager().beginTransaction().add(R.id.fl_album_host, albumFragment).commitNow();
        }
        // Each time the fragment's view is created, its new back button is set to close the
        // screen. Passing false limits the callback to this manager's own fragments, not their
        // children.
        getSupportFragmentManager().registerFragmentLifecycleCallbacks(new FragmentManager.FragmentLifecycleCallbacks() {
            @Override
            public void onFragmentViewCreated(@NonNull FragmentManager fm, @NonNull Fragment f, @NonNull View v, Bundle state) {
                if (f == albumFragment) {
                    albumFragment.backButton.setOnClickListener(view -> finish());
                }
            }
        }, false);
        // The callback only fires for views created after it is registered, so a view that already
        // exists is wired here.
        if (albumFragment.backButton != null) {
            albumFragment.backButton.setOnClickListener(view -> finish());
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment consumes the back press when it returns true. Only when it returns false
        // does the activity handle it and close.
        if (albumFragment != null && albumFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
