package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.core.modules.camera.model.Device;

import media.MediaPlay;
import player.MediaPlayerFactory;

/**
 * The player page of the local and remote video players: a texture view, a cover image shown
 * until playback starts, and the controller. decodeMode is the player type (3 soft, 4 hardware
 * decode); playMode is the transport of the last url (1 network, 2 local).
 */
public class PlayViewLayout extends AbsPlayView {
    public int decodeMode = 4;
    public int playMode;
    public boolean hwDecode = true;
    public boolean playLoop;
    public boolean needsRefresh;
    public Device device;
    private TextureView textureView;
    private ImageView coverView;

    public PlayViewLayout(@NonNull Context context) {
        this(context, null);
    }

    public PlayViewLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textureView = new TextureView(getContext());
        addView(textureView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        coverView = new ImageView(getContext());
        coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(coverView, 1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setHwDecodeMode(boolean hwDecode) {
        this.hwDecode = hwDecode;
        if (mediaPlay != null) {
            mediaPlay.hardwareDecode = hwDecode;
        }
    }

    public void setPlayLoop(boolean playLoop) {
        this.playLoop = playLoop;
    }

    /** Builds the player of type mode for this page (the device, when given, picks its stream player). */
    public void setDecodeMode(int mode, Device device) {
        this.decodeMode = mode;
        this.device = device;
        if (mediaPlay != null) {
            mediaPlay.release();
        }
        mediaPlay = MediaPlayerFactory.create(textureView, getContext(), mode);
        mediaPlay.hardwareDecode = hwDecode;
        if (controller != null) {
            controller.setPlayerLib(mediaPlay);
        }
    }

    @Override
    public void play(String url, long timeMs, Object extra) {
        playMode = transType(url == null ? "" : url);
        if (mediaPlay == null) {
            setDecodeMode(decodeMode, device);
        }
        coverView.setVisibility(GONE);
        super.play(url, timeMs, extra);
    }

    /** Plays url from where the current one is. */
    public void updateUrl(String url) {
        long position = mediaPlay == null ? 0 : mediaPlay.getCurrentPosition();
        needsRefresh = false;
        play(url, position, null);
    }

    /** Shows the cover image (a local image file) until playback starts; url becomes the page's url. */
    public void setPlaybackCover(String url, String coverPath, boolean remote) {
        this.url = url;
        if (coverPath != null) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = remote ? 1 : 2;
            coverView.setImageBitmap(BitmapFactory.decodeFile(coverPath, options));
        }
        coverView.setVisibility(VISIBLE);
    }
}
