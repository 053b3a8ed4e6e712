/*
 * Player window controller that owns a single CommonVideoPlayOsdView overlay and stops playback
 * when its lifecycle owner pauses. bindLifecycle must run first: until it creates the overlay,
 * startPlayback, stopPlayback and setScreenSwitchVisible do nothing.
 */
package com.dalterex.app.ui.custom.common.play;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.app.ui.widget.player.core.VideoPlayWindowController;

public class CommonVideoPlayControllerView extends VideoPlayWindowController implements DefaultLifecycleObserver {

    public CommonVideoPlayOsdView osdView = null;

    public CommonVideoPlayControllerView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayControllerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Clears existing listeners and windows before adding a new overlay, so a second bind replaces
     * the earlier overlay instead of stacking another.
     */
    public void bindLifecycle(Lifecycle lifecycle) {
        lifecycle.addObserver(this);
        clearListeners();
        osdView = new CommonVideoPlayOsdView(getContext());
        osdView.bindPlayer(this);
        clearWindows();
        addWindow(osdView);
    }

    public void startPlayback() {
        if (osdView == null) {
            return;
        }
        osdView.startPlayback();
    }

    public void stopPlayback() {
        if (osdView == null) {
            return;
        }
        osdView.stopPlayback();
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        // Called on ON_PAUSE through DefaultLifecycleObserver; playback is stopped rather than
        // paused, so it resumes only through a new startPlayback.
        stopPlayback();
    }

    public void setScreenSwitchVisible(boolean isVisible) {
        if (osdView != null) {
            osdView.updateScreenSwitch(isVisible);
        }
    }
}
