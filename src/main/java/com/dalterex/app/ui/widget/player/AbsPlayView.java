package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.libs.player.PlayerException;

import media.MediaPlay;
import util.Logger;

/**
 * A page that plays one video: holds its player and its on-screen controller. play() opens a
 * url at a position; stop/pause/release act on the player.
 */
public abstract class AbsPlayView extends FrameLayout {
    public MediaPlay mediaPlay;
    public SimplePlayerControllerLayout controller;
    public String url;

    public AbsPlayView(@NonNull Context context) {
        super(context);
    }

    public AbsPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /** Transport type handed to the player for url: 1 network stream, 2 local file. */
    protected int transType(String url) {
        return url.startsWith("http") || url.startsWith("rtsp") ? 1 : 2;
    }

    /** Opens url and seeks to timeMs once it plays (a negative time starts at 0). */
    public void play(String url, long timeMs, Object extra) {
        this.url = url;
        if (mediaPlay == null || url == null) {
            return;
        }
        try {
            mediaPlay.play(url, transType(url));
            if (timeMs > 0) {
                mediaPlay.seekTo(timeMs);
            }
            if (controller != null) {
                controller.onPlayStarted();
            }
        } catch (PlayerException e) {
            Logger.logException("AbsPlayView", e);
        }
    }

    /** Opens the last url again from its start. */
    public void reload() {
        if (url != null) {
            play(url, 0, null);
        }
    }

    public void pause() {
        if (mediaPlay != null) {
            mediaPlay.pause();
        }
    }

    public void stop() {
        if (mediaPlay != null) {
            mediaPlay.stop();
        }
        if (controller != null) {
            controller.onPlayStopped();
        }
    }

    public void release() {
        if (mediaPlay != null) {
            mediaPlay.release();
        }
        if (controller != null) {
            controller.onPlayStopped();
        }
    }

    /** Sizes the page for the orientation: a 16:9 band of the width in portrait, the whole screen otherwise. */
    public void updateLayout(boolean portrait, int screenWidth, int screenHeight) {
        android.view.ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            return;
        }
        params.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = portrait ? screenWidth * 9 / 16 : android.view.ViewGroup.LayoutParams.MATCH_PARENT;
        setLayoutParams(params);
    }
}
