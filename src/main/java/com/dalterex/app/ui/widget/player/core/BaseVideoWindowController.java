/*
 * Provides a FrameLayout base for a video player window that holds a MediaPlay, a texture view and
 * a list of overlay VideoWindowView layers kept in order of their status. While the view is
 * attached, messageHandler is registered with the EventHandler singleton and passes each message
 * to onPlayerMessage, but only after setMediaPlayer has supplied a player. Taps go through a
 * GestureDetector whose TapListener toggles overlay visibility unless the window is locked.
 * toggleOrientation and updateOrientation request an orientation from the hosting BaseActivity,
 * and onConfigurationChanged pushes full-screen or normal status to every overlay. The playback
 * methods of the VideoWindowController interface are forwarded to VideoWindowControllerStub.
 */
package com.dalterex.app.ui.widget.player.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import handler.WeakHandler;

import media.MediaPlay;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.player.EventHandler;

import java.util.LinkedList;

import videowindow.PlayStatusListener;
import videowindow.RotationObserver;
import videowindow.ScreenStatus;
import videowindow.VideoWindowController;
import videowindow.VideoWindowControllerStub;
import videowindow.VideoWindowView;

import util.Logger;

public abstract class BaseVideoWindowController extends FrameLayout implements VideoWindowController {
    public BaseVideoWindowController(@NonNull Context context) {
        this(context, null);
    }

    public BaseVideoWindowController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so gestureDetector is built before any touch event can
     * reach onTouchEvent.
     */
    public BaseVideoWindowController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initGestureDetector(context);
    }

    @SuppressLint("HandlerLeak")
    public final WeakHandler<BaseVideoWindowController> messageHandler = new WeakHandler<BaseVideoWindowController>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            // The field is read when the message is dispatched, so messages that arrive before
            // setMediaPlayer, or while the player is null, are dropped.
            if (mediaPlayer == null) {
                return;
            }
            onPlayerMessage(msg.what, msg.obj);
        }
    };

    public GestureDetector gestureDetector;
    /**
     * 播放的 url
     */
    @Nullable
    public String videoPath;
    @Nullable
    public BaseActivity activity;
    @Nullable
    public MediaPlay mediaPlayer;
    @Nullable
    public View textureView;
    @Nullable
    public RotationObserver orientationHelper;

    public long getTotalTime() {
        if (mediaPlayer != null) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Builds a new two-element array {width, height} on each call, or {0, 0} when no player is
     * set.
     */
    public int[] getVideoWidthAndHeight() {
        if (mediaPlayer != null) {
            return new int[]{mediaPlayer.width, mediaPlayer.height};
        }
        return new int[]{0, 0};
    }

    @Nullable
    public MediaPlay getMediaPlay() {
        return mediaPlayer;
    }

    @Nullable
    public View getTextureView() {
        return textureView;
    }

    /**
     * While locked is true, toggleControls returns early, so controlsShown and overlay visibility
     * stay as they are.
     */
    public boolean locked = false;
    public boolean controlsShown = true;

    /**
     * Sorted by non-decreasing getStatus(). addWindow passes the same index to addView, so the
     * list and the child views stay aligned, and a higher status comes later in drawing order.
     */
    public final LinkedList<VideoWindowView> windows = new LinkedList<>();
    public boolean autoRotate = false;

    // 横竖屏切换
    @Override
    public void toggleOrientation() {
        if (activity == null) {
            return;
        }
        if (activity.isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // With autoRotate on, updateOrientation runs 2000 ms later. If system auto-rotate is on,
        // it hands the orientation back to the sensor; otherwise it pins whatever orientation the
        // activity reports by then.
        if (autoRotate) {
            postDelayed(this::handleDelayedRotate, 2000);
        }
    }

    @Override
    public void onAttachedToWindow() {
        EventHandler.getInstance().addHandler(messageHandler);

        // The context is cast to BaseActivity, so this view must live in a BaseActivity or a
        // ClassCastException is thrown.
        activity = (BaseActivity) getContext();
        if (orientationHelper != null) {
            orientationHelper.start();
        }
        super.onAttachedToWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (activity == null) {
            return;
        }
        // Landscape maps to full-screen status; any other orientation value maps to normal.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setPlayWindowStatus(ScreenStatus.STATUE_FULL_SCREEN);
        } else {
            setPlayWindowStatus(ScreenStatus.STATUE_NORMAL);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Undoes the registration made on attach, so player messages stop reaching this view once
        // it leaves the window.
        EventHandler.getInstance().removeHandler(messageHandler);
        if (orientationHelper != null) {
            orientationHelper.stop();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 增加显示的窗口
     *
     * @param view 待增加的视频显示布局
     */
    public void addWindow(VideoWindowView view) {
        // The first window is appended. Later ones go to the findInsertIndex position in both the
        // child views and the list, which keeps the two in the same order.
        if (windows.isEmpty()) {
            addView(view.getView());
            windows.add(view);
        } else {
            int index = findInsertIndex(view.getStatus());
            addView(view.getView(), index);
            windows.add(index, view);
        }
    }

    /**
     * 根据 activity 当前状态来设置
     *
     * @param activity BaseActivity
     */
    public void updateOrientation(@Nullable BaseActivity activity) {
        if (activity == null) {
            return;
        }
        // Reads the system auto-rotate switch, defaulting to 0 when it is unset. Only the value 1
        // hands control to the sensor.
        if (Settings.System.getInt(activity.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 0) == 1) {
            // 系统开启了自动旋转，跟随传感器
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            return;
        }
        // Otherwise the orientation the activity currently reports is pinned.
        if (activity.isLandscape()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void clearWindows() {
        windows.clear();
        removeAllViews();
    }

    // 按状态找到插入位置，排在状态不大于它的窗口之后
    public final int findInsertIndex(int status) {
        // Scans from the end and returns the slot just after the last window whose status is not
        // greater. Example: for statuses [1, 2, 2, 5], status 2 gives 3 (after both 2s), 0 gives
        // 0, and 6 gives 4. Windows with equal status therefore keep the order they were added in.
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (status >= windows.get(i).getStatus()) {
                return i + 1;
            }
        }
        return 0;
    }

    @CallSuper
    public void setMediaPlayer(MediaPlay mediaPlayer, View textureView, boolean autoRotate) {
        this.mediaPlayer = mediaPlayer;
        this.autoRotate = autoRotate;
        this.textureView = textureView;
        // Set here as well as on attach, so the observer created below has an activity even when
        // this runs before onAttachedToWindow.
        activity = (BaseActivity) getContext();
        if (autoRotate) {
            // An existing observer is stopped before it is replaced, so only one observer drives
            // handleAutoRotate. With autoRotate false, any existing observer is left running.
            if (orientationHelper != null) {
                orientationHelper.stop();
            }
            // start() returns the observer, which is kept so attach and detach can restart and
            // stop it. Its callbacks run on the main looper.
            orientationHelper = new RotationObserver(activity, new Handler(Looper.getMainLooper()), this::handleAutoRotate).start();
        }
    }

    // 自动旋转处理
    private void handleAutoRotate() {
        updateOrientation(activity);
    }

    private void handleDelayedRotate() {
        updateOrientation(activity);
    }

    public void setMute(boolean mute) {
        if (mediaPlayer != null) {
            mediaPlayer.setMute(mute);
        }
    }

    // 配置回放窗口状态
    public void setPlayWindowStatus(ScreenStatus screenStatus) {
        for (VideoWindowView window : windows) {
            window.setScreenStatus(screenStatus);
        }
    }

    /**
     * Base handling only logs: every code except 259 is logged, and 274 also logs a timing line.
     * Subclasses override this to react to player events.
     */
    public void onPlayerMessage(int what, Object obj) {
        // 259 为缓冲事件，不打印
        if (what != 259) {
            Logger.info("BaseVideoWindowController", "what = " + what);
        }
        switch (what) {
            // 274 为出图事件
            case 274:
                Logger.info("BaseVideoWindowController", "出图时间: ${System.currentTimeMillis() - videoOutStartTime}");
            default:
        }
    }

    /**
     * Returns true when the speed was handed to a player, and false when none is set. The value is
     * not range-checked here.
     */
    public boolean setPlaybackSpeed(float speed) {
        if (mediaPlayer != null) {
            mediaPlayer.setSpeed(speed);
            return true;
        }
        return false;
    }

    public void switchMediaPlayer(MediaPlay mediaPlayer) {
        // Reuses the current texture view and autoRotate flag, so nothing happens until
        // setMediaPlayer has supplied a texture view.
        if (textureView == null) {
            return;
        }
        setMediaPlayer(mediaPlayer, textureView, autoRotate);
    }

    // 切换是否显示控制器
    public void toggleControls(Boolean show) {
        if (locked) {
            return;
        }
        // A null argument flips the current state and a non-null one sets it; the result then goes
        // to every overlay. Example: controlsShown true with show null gives false.
        controlsShown = null != show ? show : !controlsShown;
        for (VideoWindowView window : windows) {
            window.setVisible(controlsShown);
        }
    }

    private void initGestureDetector(Context context) {
        gestureDetector = new GestureDetector(context, new BaseVideoWindowController.TapListener(this));
    }

    /**
     * Holds the controller explicitly. Only a confirmed single tap, not one that is part of a
     * double tap, toggles overlay visibility.
     */
    public static class TapListener extends GestureDetector.SimpleOnGestureListener {
        public final BaseVideoWindowController controller;

        public TapListener(BaseVideoWindowController controller) {
            this.controller = controller;
        }

        @Override
        public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
            controller.toggleControls(null);
            return super.onSingleTapUp(e);
        }
    }

    @Override
    public boolean isPaused() {
        // These playback methods pass this controller to VideoWindowControllerStub's static
        // methods; subclasses override them.
        return VideoWindowControllerStub.isPause(this);
    }

    @Override
    public void play(boolean newPlay, int playerType) {
        VideoWindowControllerStub.play(this, newPlay, playerType);
    }

    public void setLock(boolean lock) {
        locked = lock;
    }

    @Override
    public long[] getProgress() {
        return VideoWindowControllerStub.getProgress(this);
    }

    @Override
    public boolean isPlaying() {
        return VideoWindowControllerStub.isPlaying(this);
    }

    @Override
    public void addPlayStatusListener(PlayStatusListener listener) {
        VideoWindowControllerStub.addPlayStatusListener(this, listener);
    }

    @Override
    public void removePlayStatusListener(PlayStatusListener listener) {
        VideoWindowControllerStub.removePlayStatusListener(this, listener);
    }

    @Override
    public void seekTo(long pos, boolean continuePlay) {
        VideoWindowControllerStub.seekTo(this, pos, continuePlay);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Returning true keeps this view receiving the rest of each gesture, which the detector
        // needs in order to confirm single taps.
        return true;
    }

    @Override
    public void pause() {
        VideoWindowControllerStub.pause(this);
    }

    @Override
    public void stop() {
        VideoWindowControllerStub.stop(this);
    }
}
