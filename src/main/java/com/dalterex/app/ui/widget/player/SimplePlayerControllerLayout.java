/*
 * Draws the overlay controls of a MediaPlay and drives them. It builds a centre button and a
 * bottom bar (play-pause, seek bar, time text) in code. Taps on these become pause, start, seek or
 * a replay request sent through the OsdShowListener. Progress is pulled, not pushed: onPlayStarted
 * starts a loop on the main looper (tick) that reads position and duration every 200 ms, and
 * onPlayStopped or detaching from the window removes it. The seek bar listener and refresh share
 * the seeking flag, so the loop does not move the thumb under the user's finger.
 */
package com.dalterex.app.ui.widget.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalterex.app.R;

import app.timer.DateParser;
import media.MediaPlay;

/**
 * On-screen controls of a player page: centre play/replay button, play-pause, seek bar and times.
 * A tap shows or hides them (reported to the OsdShowListener); at the end of the file the centre
 * button, where supportShowPlayBtn allows it, replays (onOsdReplay).
 */
public class SimplePlayerControllerLayout extends FrameLayout {
    public interface OsdShowListener {
        void onOsdShowChanged(boolean isShow);

        void onOsdReplay();
    }

    /**
     * Main-looper handler, so each refresh posted through it runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ImageView centerButton;
    private final ImageView playPauseButton;
    private final SeekBar seekBar;
    private final TextView timeView;
    private final LinearLayout bottomBar;
    private OsdShowListener osdShowListener;
    private MediaPlay mediaPlay;
    public boolean remotePlay;
    public boolean landscapeSwitchable;
    public boolean supportShowPlayBtn = true;
    /**
     * Tracks only the bottom bar; the centre button's visibility is set separately, by play state
     * and supportShowPlayBtn.
     */
    private boolean controlsVisible = true;
    /**
     * True while the user drags the seek bar; refresh then leaves the seek bar's max and progress
     * alone.
     */
    private boolean seeking;

    /**
     * Calls refresh and then re-posts itself 200 ms later, so the chain runs until its callbacks
     * are removed from the handler.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            refresh();
            handler.postDelayed(this, 200);
        }
    };

    public SimplePlayerControllerLayout(@NonNull Context context) {
        this(context, null);
    }

    public SimplePlayerControllerLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        centerButton = new ImageView(context);
        centerButton.setImageResource(R.drawable.video_btn_play);
        LayoutParams centerParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        addView(centerButton, centerParams);
        bottomBar = new LinearLayout(context);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        playPauseButton = new ImageView(context);
        playPauseButton.setImageResource(R.drawable.video_btn_pause);
        bottomBar.addView(playPauseButton);
        seekBar = new SeekBar(context);
        bottomBar.addView(seekBar, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        timeView = new TextView(context);
        bottomBar.addView(timeView);
        addView(bottomBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        // A tap on the layout that no child button takes flips the bottom bar and tells the
        // listener.
        setOnClickListener(v -> setControlsVisible(!controlsVisible));
        centerButton.setOnClickListener(v -> onCenterClick());
        playPauseButton.setOnClickListener(v -> togglePlayPause());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Clearing the flag first lets the next tick resync. The progress is in the
                // player's position units because refresh sets max to getDuration().
                seeking = false;
                if (mediaPlay != null) {
                    mediaPlay.seekTo(bar.getProgress());
                }
            }
        });
    }

    public void setOsdOnShowListener(OsdShowListener listener) {
        this.osdShowListener = listener;
    }

    public void setRemotePlay(boolean remotePlay) {
        this.remotePlay = remotePlay;
    }

    public void setPlayerLib(MediaPlay mediaPlay) {
        this.mediaPlay = mediaPlay;
    }

    public void setLandscapeSwitchable(boolean landscapeSwitchable) {
        this.landscapeSwitchable = landscapeSwitchable;
    }

    public void setSupportShowPlayBtn(boolean supportShowPlayBtn) {
        this.supportShowPlayBtn = supportShowPlayBtn;
        centerButton.setVisibility(supportShowPlayBtn ? VISIBLE : GONE);
    }

    public void hideCenterControls() {
        centerButton.setVisibility(GONE);
    }

    public boolean isControlsVisible() {
        return controlsVisible;
    }

    public void setControlsVisible(boolean visible) {
        controlsVisible = visible;
        bottomBar.setVisibility(visible ? VISIBLE : GONE);
        if (osdShowListener != null) {
            osdShowListener.onOsdShowChanged(visible);
        }
    }

    void onPlayStarted() {
        centerButton.setVisibility(GONE);
        playPauseButton.setImageResource(R.drawable.video_btn_pause);
        // Removing before posting keeps a single tick chain when play starts twice in a row.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    void onPlayStopped() {
        handler.removeCallbacks(tick);
        playPauseButton.setImageResource(R.drawable.video_btn_play);
    }

    /**
     * A paused player resumes. Any other state (playing, ended, or no player set) asks the
     * listener for a replay.
     */
    private void onCenterClick() {
        if (mediaPlay != null && mediaPlay.isPaused()) {
            togglePlayPause();
        } else if (osdShowListener != null) {
            osdShowListener.onOsdReplay();
        }
    }

    /**
     * Handles three states. Playing pauses and, when allowed, shows the centre button. Paused
     * resumes and hides it. Neither (for example ended) hands over to onOsdReplay. With no player
     * nothing happens.
     */
    private void togglePlayPause() {
        if (mediaPlay == null) {
            return;
        }
        if (mediaPlay.isPlaying()) {
            mediaPlay.pause();
            playPauseButton.setImageResource(R.drawable.video_btn_play);
            if (supportShowPlayBtn) {
                centerButton.setVisibility(VISIBLE);
            }
        } else if (mediaPlay.isPaused()) {
            mediaPlay.start();
            playPauseButton.setImageResource(R.drawable.video_btn_pause);
            centerButton.setVisibility(GONE);
        } else if (osdShowListener != null) {
            osdShowListener.onOsdReplay();
        }
    }

    private void refresh() {
        if (mediaPlay == null) {
            return;
        }
        long duration = mediaPlay.getDuration();
        long position = mediaPlay.getCurrentPosition();
        // Skipped during a drag so the thumb stays under the finger; the time text still follows
        // playback.
        if (!seeking) {
            // Max is the duration itself, so progress and seekTo share the player's units. For
            // example, duration 90000 and position 45000 put the thumb at the middle.
            seekBar.setMax((int) duration);
            seekBar.setProgress((int) position);
        }
        timeView.setText(DateParser.formatDuration(position) + "/" + DateParser.formatDuration(duration));
        // At the end the button shows play again and the centre button returns for a replay,
        // unless supportShowPlayBtn is off.
        if (mediaPlay.playerState() == MediaPlay.PlayerState.PLAYER_PLAYBACK_END) {
            handler.removeCallbacks(tick);
            playPauseButton.setImageResource(R.drawable.video_btn_play);
            centerButton.setVisibility(supportShowPlayBtn ? VISIBLE : GONE);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removes pending ticks from the handler before the view leaves the window.
        handler.removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
