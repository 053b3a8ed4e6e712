/*
 * Adds playback on top of the base window: play, pause, seek and progress go straight to the
 * current MediaPlay, and player messages are turned into PlayStatusListener callbacks. When the
 * player reports code 4097, the first queued fallback player type is removed, a new player of that
 * type is created on the same texture view, and playback restarts. Once that queue is empty,
 * listeners get onPlayUnsupported instead. A player and a non-empty videoPath must be set before
 * play, which otherwise returns silently.
 */
package com.dalterex.app.ui.widget.player.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.timer.CollectionUtils;

import com.dalterex.libs.player.PlayerException;

import player.MediaPlayerFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import videowindow.PlayStatusListener;

import util.Logger;

public abstract class VideoPlayWindowController extends BaseVideoWindowController {
    /**
     * Used front to back by the 4097 handling. Each type is tried at most once until
     * setFallbackPlayerTypes refills the list.
     */
    public final List<Integer> fallbackPlayerTypes = new ArrayList<>();
    public final List<PlayStatusListener> playerListeners = new ArrayList<>();

    public VideoPlayWindowController(@NonNull Context context) {
        super(context);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayWindowController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the whole queue, and argument order is try order. With no arguments the queue
     * becomes empty.
     */
    public void setFallbackPlayerTypes(Integer... playerTypes) {
        fallbackPlayerTypes.clear();
        Collections.addAll(fallbackPlayerTypes, playerTypes);
    }

    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    public void clearListeners() {
        playerListeners.clear();
    }

    @Override
    public boolean isPaused() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPaused();
        }
        return false;
    }

    @Override
    public void play(boolean newPlay, int playerType) {
        // Without a player, or with a null or empty path, nothing happens.
        if (mediaPlayer == null || videoPath == null || TextUtils.isEmpty(videoPath)) {
            return;
        }
        // 非首次进入，直接 start
        if (newPlay) {
            // newPlay true stores playerType and opens videoPath; false resumes the existing
            // player with start(). A PlayerException is only logged, so the caller gets no sign of
            // failure.
            try {
                this.playerType = playerType;
                mediaPlayer.play(videoPath, playerType);
            } catch (PlayerException e) {
                Logger.logException("VideoPlayWindowController", e);
            }
        } else {
            mediaPlayer.start();
        }
    }

    /**
     * The same array is overwritten and returned by every getProgress call, so callers must copy
     * any values they keep. Index 0 is the current position and index 1 the duration, both 0
     * without a player.
     */
    public final long[] progressBuffer = new long[2];
    /**
     * Stays -1 until the first newPlay call. The fallback path replays with this stored value.
     */
    public int playerType = -1;

    @Override
    public long[] getProgress() {
        if (mediaPlayer == null) {
            progressBuffer[0] = 0;
            progressBuffer[1] = 0;
        } else {
            progressBuffer[0] = mediaPlayer.getCurrentPosition();
            progressBuffer[1] = mediaPlayer.getDuration();
        }
        return progressBuffer;
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public void addPlayStatusListener(PlayStatusListener listener) {
        playerListeners.add(listener);
    }

    @Override
    public void removePlayStatusListener(PlayStatusListener listener) {
        playerListeners.remove(listener);
    }

    @Override
    public void seekTo(long pos, boolean continuePlay) {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.seekTo(pos);
        // start is called only when continuePlay is true.
        if (continuePlay) {
            mediaPlayer.start();
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    @Override
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onPlayerMessage(int what, Object obj) {
        switch (what) {
            case 266:
                Logger.info("VideoPlayWindowController", "播放异常");
                break;
            case 276:
                Logger.info("VideoPlayWindowController", "播放源变更");
                break;
            case 274:
                Logger.info("VideoPlayWindowController", "图像出来了");
                // Code 274 is the only one that calls onStart.
                for (PlayStatusListener listener : playerListeners) {
                    listener.onStart();
                }
                break;
            case 4097:
                Logger.info("VideoPlayWindowController", "不支持播放，将切到下一个播放器: " + fallbackPlayerTypes.size());
                if (fallbackPlayerTypes.isEmpty()) {
                    for (PlayStatusListener listener : playerListeners) {
                        listener.onPlayUnsupported();
                    }
                } else {
                    // The first queued type is removed before switching, so the next 4097 moves
                    // on. Example: with queue [2, 3], the first 4097 uses 2 and leaves [3], the
                    // next uses 3 and leaves [], and a third calls onPlayUnsupported.
                    Integer fallbackPlayerType = CollectionUtils.getFirst(fallbackPlayerTypes);
                    if (fallbackPlayerType != null) {
                        fallbackPlayerTypes.remove(fallbackPlayerType);
                        // switchMediaPlayer keeps the texture view and autoRotate. play(true, ...)
                        // then reopens videoPath on the new player with the playerType stored by
                        // the last play call.
                        switchMediaPlayer(MediaPlayerFactory.create(textureView, getContext(), fallbackPlayerType));
                        play(true, playerType);
                    }
                }
                break;
            case 265:
            case 4098:
                // Codes 265 and 4098 are handled the same way. When obj is a Bundle, its "url"
                // string goes into the log.
                if (obj instanceof Bundle) {
                    Logger.info("VideoPlayWindowController", "视频 " + ((Bundle) obj).getString("url") + " 播放结束");
                } else {
                    Logger.info("VideoPlayWindowController", "播放结束");
                }
                for (PlayStatusListener listener : playerListeners) {
                    listener.onPlayEnd();
                }
                break;
            case 260:
                Logger.info("VideoPlayWindowController", "开始播放或 seeking");
                break;
            case 261:
                Logger.info("VideoPlayWindowController", "播放暂停");
                for (PlayStatusListener listener : playerListeners) {
                    listener.onPause();
                }
                break;
            case 262:
                Logger.info("VideoPlayWindowController", "播放停止");
                for (PlayStatusListener listener : playerListeners) {
                    listener.onStop();
                }
                break;
            // Only 259 passes obj on to listeners, unchanged, through onDataChanged.
            case 259:
                Logger.info("VideoPlayWindowController", "缓冲中......");
                for (PlayStatusListener listener : playerListeners) {
                    listener.onDataChanged(obj);
                }
                break;
            default:
                Logger.info("VideoPlayWindowController", "what = " + what);
                break;
        }
    }

    /**
     * Not checked here: a null or empty path makes the next play call do nothing.
     */
    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }
}
