/*
 * Video play area that sizes its preview container to the video's aspect ratio and hosts a
 * CommonVideoPlayControllerView. prepare applies a 16:9 placeholder size, creates the media player
 * on the TextureView, binds the controller to a lifecycle and registers this view for play-status
 * callbacks, all before it sets the source. startPlayback then plays through the controller. The
 * container is resized again at playback start and on each configuration change, once the
 * controller reports a non-zero video size.
 */
package com.dalterex.app.ui.custom.common.play;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.TextureView;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import media.MediaPlay;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.BaseCustomView;

import player.MediaPlayerFactory;

import videowindow.PlayStatusListener;

import util.Logger;
import util.ScreenUtils;

public class CommonVideoPlayView extends BaseCustomView implements PlayStatusListener {
    public ViewGroup                   previewContainer;
    public TextureView                 videoTextureView;
    public CommonVideoPlayControllerView controllerView;

    public CommonVideoPlayView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        videoTextureView  = (TextureView) findViewById(R.id.surfaceView);
        controllerView = (CommonVideoPlayControllerView) findViewById(R.id.video_play_ctrl_view);
        previewContainer = (ViewGroup) findViewById(R.id.cl_preview_container);
    }

    public final void layoutVideo(int videoWidth, int videoHeight) {
        // mContext must be a BaseActivity; resizing is skipped while it is finishing or after it
        // is destroyed.
        BaseActivity activity = (BaseActivity) mContext;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // Landscape fills the screen height and derives the width from it; portrait fills the
        // screen width and derives the height.
        if (ScreenUtils.isLandscape(mContext)) {
            layoutPortrait(videoWidth, videoHeight);
        } else {
            layoutLandscape(videoWidth, videoHeight);
        }
    }

    public final void layoutPortrait(int videoWidth, int videoHeight) {
        int            screenHeight = ScreenUtils.getScreenHeight(mContext);
        ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
        // Integer math: a 1280x720 video with screenHeight 1080 gives 1280*1080/720 = 1920.
        // videoHeight must be non-zero.
        int            width        = videoWidth * screenHeight / videoHeight;
        // Params are reapplied only when they change, which avoids a new layout pass on every
        // refresh.
        if (layoutParams.width != width || layoutParams.height != screenHeight) {
            layoutParams.width  = width;
            layoutParams.height = screenHeight;
            Logger.debug("CommonVideoPlayView", "layoutParams.width = " + layoutParams.width + " layoutParams.height = " +
                    layoutParams.height + " videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
            previewContainer.setLayoutParams(layoutParams);
        }
    }

    public final void layoutLandscape(int videoWidth, int videoHeight) {
        int            screenWidth  = ScreenUtils.getScreenWidth(mContext);
        ViewGroup.LayoutParams layoutParams = previewContainer.getLayoutParams();
        // For example, screenWidth 1080 and a 1920x1080 video give 1080*1080/1920 = 607 after
        // truncation.
        int            height       = videoHeight * screenWidth / videoWidth;
        // The switch shows only when the scaled height fits within the screen width: 607 ≤ 1080
        // shows it, while a 1080x1920 video scales to 1920 and hides it.
        controllerView.setScreenSwitchVisible(height <= screenWidth);
        if (layoutParams.width != screenWidth || layoutParams.height != height) {
            layoutParams.width  = screenWidth;
            layoutParams.height = height;
            Logger.debug("CommonVideoPlayView", "layoutParams.width = " + layoutParams.width + " layoutParams.height = " +
                    layoutParams.height + " videoWidth = " + videoWidth + " videoHeight = " + videoHeight);
            previewContainer.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStart() {
        // PlayStatusListener callback; lays the container out again with the size the controller
        // reports when playback starts.
        refreshVideoSize();
    }

    public void prepare(String videoUrl, Lifecycle lifecycle) {
        // The real size is not known yet, so a 16:9 layout gives the container a height in the
        // meantime.
        applyDefaultRatio();
        MediaPlay mediaPlay = MediaPlayerFactory.create(
                videoTextureView, mContext, 4);
        controllerView.setMediaPlayer(mediaPlay, videoTextureView, false);
        controllerView.setFallbackPlayerTypes(3);
        controllerView.bindLifecycle(lifecycle);
        // Registers this view so that onStart can resize with the real video size.
        controllerView.addPlayStatusListener(CommonVideoPlayView.this);
        // The source is set last, after the player, fallback types and overlay are in place.
        controllerView.setVideoPath(videoUrl);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rotation changes the screen dimensions, so the container is resized with the current
        // video size.
        refreshVideoSize();
    }

    public final void applyDefaultRatio() {
        int screenWidth = ScreenUtils.getScreenWidth(mContext);
        // For example, screenWidth 1080 gives a 1080x607 placeholder.
        layoutVideo(screenWidth, screenWidth * 9 / 16);
    }

    public final void refreshVideoSize() {
        int[] size = controllerView.getVideoWidthAndHeight();
        // A zero means the size is not known yet; skipping it also avoids dividing by zero in the
        // layout methods.
        if (size[0] != 0 && size[1] != 0) {
            layoutVideo(size[0], size[1]);
        }
    }

    public void startPlayback() {
        // Does nothing until prepare has bound the controller's overlay.
        controllerView.startPlayback();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_common_video_play;
    }

}
