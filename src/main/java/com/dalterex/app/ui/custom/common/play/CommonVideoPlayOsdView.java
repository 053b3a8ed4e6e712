/*
 * On-screen controls for a video player window: a play button, a play/pause icon, a seek bar, time
 * labels, an orientation switch and a buffering indicator. bindPlayer attaches the view to a
 * VideoWindowController, and from then on taps and seek bar drags drive the player. Two
 * java.util.Timers keep the controls current: one posts progressUpdater every 50 ms while playing,
 * the other hides the controls after about four seconds in landscape. Timer callbacks run off the
 * UI thread, so every view change they cause goes through post. startPlayback and stopPlayback
 * start and stop both timers together.
 */
package com.dalterex.app.ui.custom.common.play;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.base.widget.BaseCustomView;

import java.util.Timer;
import java.util.TimerTask;

import app.timer.DateParser;

import videowindow.PlayStatusListener;
import videowindow.ScreenStatus;
import videowindow.VideoWindowController;
import videowindow.VideoWindowView;

import util.Logger;
import util.ScreenUtils;
import common.ViewUtils;

public class CommonVideoPlayOsdView extends BaseCustomView implements VideoWindowView, PlayStatusListener {

    /**
     * Null until bindPlayer; members that use it without a null check rely on bindPlayer having
     * run.
     */
    public VideoWindowController player;
    public ImageView playView;
    public SeekBar seekBar;
    public ImageView playPauseView;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public ImageView screenSwitchView;
    public ViewGroup progressLayout;
    /**
     * Non-null only while progress updates are running; a new one is created on each start.
     */
    public Timer progressTimer = null;
    /**
     * Non-null only while an auto-hide countdown is pending; toggleControls reads that as
     * "controls showing with a countdown".
     */
    public Timer hideTimer     = null;
    public ProgressBar        waitProgress;
    /**
     * Boxed so that "never set" (null) can be told apart; setScreenStatus treats null as hidden.
     */
    public Boolean screenSwitchFlag = null;

    public void updateScreenSwitch(boolean isVisible) {
        screenSwitchFlag = isVisible;
        ViewUtils.setVisible(isVisible, screenSwitchView);
    }

    /**
     * True while the user drags the seek bar; this keeps progress updates from moving the thumb
     * and postpones auto-hide.
     */
    public boolean seeking = false;

    public CommonVideoPlayOsdView(@NonNull Context context) {
        super(context);
    }

    public CommonVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonVideoPlayOsdView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Needs the views from initView. Each call adds another anonymous status listener to the
     * player.
     */
    public void bindPlayer(VideoWindowController player) {
        if (playView == null) initView(); // built in code: BaseCustomView runs initView only on attach
        this.player = player;
        playView.setOnClickListener(this::onPlayViewClick);
        playPauseView.setOnClickListener(this::onPlayPauseClick);
        setOnClickListener(this::onOsdTap);
        seekBar.setOnSeekBarChangeListener(seekListener);
        screenSwitchView.setOnClickListener(v -> player.toggleOrientation());
        player.addPlayStatusListener(new PlayStatusListener() {
            @Override
            public void onDataChanged(Object data) {
                // keep the wait indicator until the cache is full
                if (data instanceof Bundle && ((Bundle) data).getInt("cache_value") >= 100) {
                    if (waitProgress.getVisibility() == VISIBLE) {
                        // The indicator is hidden half a second after the cache reports full, and
                        // only if it is currently showing.
                        postDelayed(() -> hideWaitProgress(), 500L);
                    }
                } else {
                    waitProgress.setVisibility(VISIBLE);
                    playView.setVisibility(GONE);
                }
            }

            @Override
            public void onStart() {
                // Playback start hides the buffering indicator at once.
                waitProgress.setVisibility(GONE);
            }

            private void hideWaitProgress() {
                waitProgress.setVisibility(GONE);
            }
        });
    }

    public final void startProgressTimer() {
        // Cancels any earlier timer so that only one posts updates.
        stopProgressTimer();
        progressTimer = new Timer();
        // Fires at once and then every 50 ms, about 20 updates per second; post moves each update
        // onto the UI thread.
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                post(progressUpdater);
            }
        }, 0, 50);
    }

    public final void stopProgressTimer() {
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    public final void scheduleAutoHide() {
        // Controls are shown in every orientation, but only landscape gets a countdown; in
        // portrait hideTimer stays null and the controls stay until something hides them.
        setControlsVisible(true);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        if (!ScreenUtils.isLandscape(mContext)) {
            return;
        }
        hideTimer = new Timer();
        hideTimer.schedule(new TimerTask() {
            // Ticks at 0 s, 1 s, 2 s and so on; the tick with counter 4 arrives at about 4 s, and
            // while seeking the check repeats each second after that.
            int counter = 0;

            @Override
            public void run() {
                // hide the controls after about four seconds without seeking
                if (counter >= 4 && !seeking) {
                    post(() -> autoHide());
                }
                counter++;
            }

            private void autoHide() {
                stopAutoHide();
            }
        }, 0, 1000);
    }

    public final void stopAutoHide() {
        // Besides cancelling the countdown, this also hides the controls, so every caller gets
        // both effects.
        setControlsVisible(false);
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    public final void updatePlayIcon(boolean isPlaying) {
        // true sets the pause drawable and shows playView; false sets the play drawable and hides
        // playView. Callers pass false when playback starts or resumes and true when it pauses or
        // resets.
        playPauseView.setImageResource(isPlaying ? R.drawable.video_btn_pause : R.drawable.video_btn_play);
        ViewUtils.setVisible(isPlaying, playView);
    }

    public final void togglePlayPause() {
        if (player == null) return;
        // Paused resumes, playing pauses, and any other state (stopped or never started) goes
        // through the full startPlayback, which also registers the listener and starts auto-hide.
        if (player.isPaused()) {
            player.play(false, 3);
            startProgressTimer();
            updatePlayIcon(false);
        } else if (player.isPlaying()) {
            player.pause();
            stopProgressTimer();
            updatePlayIcon(true);
        } else {
            startPlayback();
        }
    }

    public final void toggleControls() {
        // A pending countdown means the controls are showing in landscape, so a tap hides them;
        // otherwise a tap shows them, and in landscape it restarts the countdown.
        if (hideTimer != null) {
            stopAutoHide();
        } else {
            scheduleAutoHide();
        }
    }

    public final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override public void onProgressChanged(SeekBar sb, int progress, boolean fromUser) {}
        @Override public void onStartTrackingTouch(SeekBar bar) { seeking = true; }
        // Seeks to the thumb position, which is in milliseconds because progressUpdater sets max
        // to the total duration; the current playing state is kept. The hide countdown restarts
        // first.
        @Override public void onStopTrackingTouch(SeekBar bar) {
            seeking = false;
            scheduleAutoHide();
            player.seekTo(bar.getProgress(), player.isPlaying());
        }
    };

    private void onPlayViewClick(View v) {
        togglePlayPause();
    }

    private void onPlayPauseClick(View v) {
        togglePlayPause();
    }

    private void onOsdTap(View v) {
        toggleControls();
        // In landscape a tap only toggles the controls; in portrait it also toggles play/pause.
        if (ScreenUtils.isLandscape(mContext)) {
            return;
        }
        togglePlayPause();
    }

    public final Runnable progressUpdater = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (player == null) return;
            long[] progress = player.getProgress();
            long curMs = progress[0], totalMs = progress[1];
            // Nothing is known yet, so the labels and bar are left as they are.
            if (curMs <= 0 && totalMs <= 0) return;
            String totalStr = DateParser.formatDuration(totalMs);
            currentTimeView.setText(DateParser.formatDuration(curMs));
            totalTimeView.setText("/" + totalStr);
            // While the user drags, only the labels update, so the thumb stays under the finger.
            if (!seeking) {
                seekBar.setMax((int) totalMs);
                seekBar.setProgress((int) curMs);
            }
        }
    };

    @Override
    public void onPlayStart() {
        // Every play start rewinds to 0 and keeps playing.
        player.seekTo(0L, true);
    }

    @Override
    public void setScreenStatus(ScreenStatus screenStatus) {
        switch (screenStatus) {
            case STATUE_NORMAL:
                setControlsVisible(true);
                // The switch is shown only if updateScreenSwitch(true) has been called.
                ViewUtils.setVisible(screenSwitchFlag != null && screenSwitchFlag, screenSwitchView);
                break;
            default:
                // Any other status hides the switch and leaves control visibility unchanged.
                ViewUtils.setVisible(false, screenSwitchView);
        }
    }

    @Override
    public int getStatus() {
        return 50;
    }

    @Override
    public void setVisible(boolean isVisible) {
        Logger.debug("osd", "isVisible" + isVisible);
    }

    public void startPlayback() {
        if (player == null) return;
        // Removing and then adding keeps this view registered only once across repeated starts.
        player.removePlayStatusListener(this);
        player.addPlayStatusListener(this);
        player.play(true, 3);
        startProgressTimer();
        scheduleAutoHide();
        updatePlayIcon(false);
    }

    public void stopPlayback() {
        if (player == null) return;
        player.removePlayStatusListener(this);
        player.stop();
        stopProgressTimer();
        stopAutoHide();
        // Leaves the controls hidden, with the pause drawable set and playView showing.
        resetControls();
    }

    public final void resetControls() {
        setControlsVisible(false);
        updatePlayIcon(true);
    }

    public final void setControlsVisible(boolean visible) {
        ViewUtils.setVisible(visible, progressLayout);
    }

    @Override
    public void initView() {
        playView = findViewById(R.id.iv_play);
        seekBar = findViewById(R.id.seekbar);
        playPauseView = findViewById(R.id.iv_play_pause);
        currentTimeView = findViewById(R.id.tv_current_time);
        totalTimeView = findViewById(R.id.tv_total_time);
        screenSwitchView = findViewById(R.id.tv_play_screen_switch);
        progressLayout = findViewById(R.id.ll_player_progress_layout);
        waitProgress = findViewById(R.id.wait_progress);
    }

    @Override
    public int getLayoutId() {
        return R.layout.widget_common_play_controller_layout;
    }

    @Override
    public void onClose() {
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Drops progress updates the timer has already posted, so none run after detach.
        removeCallbacks(progressUpdater);
        stopPlayback();
    }

}
