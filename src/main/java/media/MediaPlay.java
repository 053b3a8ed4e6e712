/*
 * Plays one source at a time through a MediaPlayer that play() builds afresh, with listeners that
 * turn its callbacks into state changes and posted events. Preparation is asynchronous: onPrepared
 * applies the stored mute, speed and pending seek, starts playback and reports it. The state field
 * and prepared flag gate start, pause, seek and the position queries. The surface from the
 * TextureView is kept across players, so either side can arrive first. saveSnapshot reads the
 * picture from the view, or else from the source file.
 */
package media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.dalterex.libs.player.EventHandler;
import com.dalterex.libs.player.PlayerException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The app's one video player, over Android's MediaPlayer. It draws into the TextureView it is
 * given and reports its events to EventHandler: 259 buffering (Bundle "cache_value" 0..100),
 * 260 started or seeking, 261 paused, 262 stopped, 265 end of the file (Bundle "url"), 266 error,
 * 274 first picture, 4097 source not playable by this player.
 */
public class MediaPlay {
    /**
     * IDLE at creation and after release, PREPARING in play, PLAYING or PAUSED through start and
     * pause, STOPPED after stop, PLAYBACK_END at completion and END after an open or player error.
     */
    public enum PlayerState {
        PLAYER_IDLE, PLAYER_PREPARING, PLAYER_PLAYING, PLAYER_PAUSED, PLAYER_STOPPED, PLAYER_PLAYBACK_END, PLAYER_END
    }

    public final Context context;
    public final View view;
    public final int playerType;
    /**
     * Filled in by the video size listener and again in onPrepared, so they are 0 or stale until
     * the first source reports its size.
     */
    public int width;
    public int height;
    public boolean hardwareDecode = true;
    public boolean standardPlayback = true;
    public int qifenType;

    private MediaPlayer player;
    private boolean prepared;
    private PlayerState state = PlayerState.PLAYER_IDLE;
    private String url;
    /**
     * A seek asked for before preparation waits here and is applied in onPrepared; -1 means none.
     * releasePlayer clears it, so a seek made before play() is dropped.
     */
    private long pendingSeek = -1;
    private float speed = 1f;
    private boolean mute;
    /**
     * Kept apart from the player so a player built after the texture appeared still gets it in
     * play().
     */
    private Surface surface;

    public MediaPlay(View view, Context context, int playerType) {
        this.view = view;
        this.context = context;
        this.playerType = playerType;
        // Only a TextureView gets a surface; with any other view no surface is set, and
        // saveSnapshot falls back to reading the frame from the file.
        if (view instanceof TextureView) {
            TextureView textureView = (TextureView) view;
            textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(@NonNull SurfaceTexture st, int w, int h) {
                    surface = new Surface(st);
                    // The player may not exist yet; play() attaches the stored surface when it
                    // builds one.
                    if (player != null) {
                        player.setSurface(surface);
                    }
                }

                @Override
                public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture st, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture st) {
                    // The player is detached before the surface is dropped; returning true lets
                    // the TextureView release its SurfaceTexture.
                    if (player != null) {
                        player.setSurface(null);
                    }
                    surface = null;
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(@NonNull SurfaceTexture st) {
                }
            });
        }
    }

    /**
     * Opens url (a file path, file:// or http:// address) and starts it once prepared.
     * transType 1 = network stream, 2 = local file, other values as given by the caller.
     */
    public void play(String url, int transType) throws PlayerException {
        // Releasing first keeps a single MediaPlayer and resets prepared and pendingSeek for the
        // new source.
        releasePlayer();
        this.url = url;
        player = new MediaPlayer();
        player.setOnPreparedListener(this::onPrepared);
        player.setOnCompletionListener(mp -> {
            state = PlayerState.PLAYER_PLAYBACK_END;
            Bundle bundle = new Bundle();
            bundle.putString("url", this.url);
            post(265, bundle);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            // The prepared flag tells the two failures apart: before preparation the source is
            // reported unplayable (4097), after it a playback error (266). Returning true marks
            // the error handled.
            boolean wasPrepared = prepared;
            state = PlayerState.PLAYER_END;
            post(wasPrepared ? 266 : 4097, null);
            return true;
        });
        player.setOnVideoSizeChangedListener((mp, w, h) -> {
            width = w;
            height = h;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> {
            Bundle bundle = new Bundle();
            bundle.putInt("cache_value", percent);
            post(259, bundle);
        });
        try {
            if (url.startsWith("file://")) {
                player.setDataSource(context, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            if (surface != null) {
                player.setSurface(surface);
            }
            // Buffering 0 is posted before prepareAsync; onPrepared posts 100.
            state = PlayerState.PLAYER_PREPARING;
            Bundle bundle = new Bundle();
            bundle.putInt("cache_value", 0);
            post(259, bundle);
            player.prepareAsync();
        } catch (IOException | RuntimeException e) {
            state = PlayerState.PLAYER_END;
            post(4097, null);
            throw new PlayerException("cannot open " + url, e);
        }
    }

    /**
     * prepared must be true before applySpeed, which does nothing otherwise. The state is still
     * PREPARING here, so applySpeed pauses after setting the speed and mp.start() below starts
     * playback.
     */
    private void onPrepared(MediaPlayer mp) {
        prepared = true;
        width = mp.getVideoWidth();
        height = mp.getVideoHeight();
        applyVolume();
        applySpeed();
        // The pending seek is applied before start, so playback begins at that position.
        if (pendingSeek >= 0) {
            mp.seekTo((int) pendingSeek);
            pendingSeek = -1;
        }
        mp.start();
        state = PlayerState.PLAYER_PLAYING;
        Bundle bundle = new Bundle();
        bundle.putInt("cache_value", 100);
        post(259, bundle);
        post(260, null);
        post(274, null);
    }

    /**
     * Before preparation nothing happens, since onPrepared starts playback itself. After the end
     * of the file the player rewinds to 0, so start replays from the beginning.
     */
    public void start() {
        if (player == null) {
            return;
        }
        if (!prepared) {
            return;
        }
        if (state == PlayerState.PLAYER_PLAYBACK_END) {
            player.seekTo(0);
        }
        player.start();
        state = PlayerState.PLAYER_PLAYING;
        post(260, null);
    }

    public void pause() {
        // Only a playing player is paused, so pausing twice posts a single 261.
        if (player != null && prepared && state == PlayerState.PLAYER_PLAYING) {
            player.pause();
            state = PlayerState.PLAYER_PAUSED;
            post(261, null);
        }
    }

    /**
     * The player is released, so playing again needs play(); 262 is posted only when a player
     * existed.
     */
    public void stop() {
        if (player == null) {
            return;
        }
        releasePlayer();
        state = PlayerState.PLAYER_STOPPED;
        post(262, null);
    }

    /**
     * Unlike stop, this posts no event and returns to IDLE.
     */
    public void release() {
        releasePlayer();
        state = PlayerState.PLAYER_IDLE;
    }

    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
        pendingSeek = -1;
    }

    public void seekTo(long positionMs) {
        if (player != null && prepared) {
            // A seek after the end moves the state to PAUSED, so a later start plays on from the
            // new position instead of rewinding to 0.
            player.seekTo((int) positionMs);
            if (state == PlayerState.PLAYER_PLAYBACK_END) {
                state = PlayerState.PLAYER_PAUSED;
            }
            post(260, null);
        } else {
            // With no prepared player the position is stored for onPrepared; a later play()
            // discards it.
            pendingSeek = positionMs;
        }
    }

    public boolean isPlaying() {
        // Both the stored state and the player must agree, so a player that stopped by itself does
        // not count as playing.
        return player != null && prepared && state == PlayerState.PLAYER_PLAYING && player.isPlaying();
    }

    public boolean isPaused() {
        return state == PlayerState.PLAYER_PAUSED;
    }

    public long getCurrentPosition() {
        if (player != null && prepared) {
            return player.getCurrentPosition();
        }
        // Before preparation this reports the pending seek, or 0 when there is none (-1 becomes
        // 0).
        return Math.max(pendingSeek, 0);
    }

    public long getDuration() {
        if (player != null && prepared) {
            return player.getDuration();
        }
        return 0;
    }

    public PlayerState playerState() {
        return state;
    }

    public String getUrl() {
        return url;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
        applySpeed();
    }

    public float getSpeed() {
        return speed;
    }

    private void applyVolume() {
        if (player != null) {
            // Muting sets both channels to 0; a mute set before play is stored and applied in
            // onPrepared.
            float volume = mute ? 0f : 1f;
            player.setVolume(volume, volume);
        }
    }

    private void applySpeed() {
        // Before preparation only the field changes; onPrepared applies it.
        if (player == null || !prepared) {
            return;
        }
        // The state is read before the call because setPlaybackParams can start playback.
        boolean playing = state == PlayerState.PLAYER_PLAYING;
        try {
            PlaybackParams params = new PlaybackParams().setSpeed(speed);
            player.setPlaybackParams(params);
            // setPlaybackParams starts a paused player; keep it paused.
            if (!playing) {
                player.pause();
            }
        } catch (RuntimeException ignored) {
            // players without speed support keep normal speed
        }
    }

    /**
     * Writes the current picture to path as JPEG: from the texture view when it has one, else the
     * frame at the current position read from the source file. Returns whether a file was written.
     */
    public boolean saveSnapshot(String path) {
        Bitmap bitmap = null;
        // getBitmap is only tried while the texture is available; otherwise it is left null and
        // the file is read.
        if (view instanceof TextureView && ((TextureView) view).isAvailable()) {
            bitmap = ((TextureView) view).getBitmap();
        }
        if (bitmap == null && url != null) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                String source = url.startsWith("file://") ? Uri.parse(url).getPath() : url;
                retriever.setDataSource(source);
                // getCurrentPosition is in milliseconds and getFrameAtTime wants microseconds:
                // 2500 ms becomes 2,500,000 µs. CLOSEST_SYNC takes the nearest key frame, which
                // can be earlier or later than that time.
                bitmap = retriever.getFrameAtTime(getCurrentPosition() * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            } catch (RuntimeException ignored) {
                bitmap = null;
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        if (bitmap == null) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // Missing parent folders are created first; if that fails, opening the stream throws and
        // the method returns false.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // JPEG quality 90; the result is whatever compress reports.
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Every event passes through here to the EventHandler singleton, so a subclass can redirect or
     * filter them.
     */
    protected void post(int what, Object obj) {
        EventHandler.getInstance().sendMessage(what, obj);
    }
}
