/*
 * Builds a scrubber for a video file. setVideoPath reads the duration with MediaMetadataRetriever,
 * sizes the seek bar to whole seconds and fills a strip behind it with FRAME_COUNT evenly spaced
 * frames of equal width. Only moves made by the user are passed to the LongConsumer, as seconds;
 * progress set from code is not reported.
 */
package com.dalterex.app.ui.widget.thumb;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.function.LongConsumer;

/**
 * A strip of frames of a video with a seek bar over it, one step per second; moving it reports
 * the chosen second.
 */
public class VideoThumbSeekBar extends FrameLayout {
    /**
     * Frames are taken at i/FRAME_COUNT of the duration, so the first is at 0 and the last falls
     * one step short of the end.
     */
    private static final int FRAME_COUNT = 8;
    private final LinearLayout strip;
    private final SeekBar seekBar;
    private LongConsumer listener;

    public VideoThumbSeekBar(@NonNull Context context) {
        this(context, null);
    }

    public VideoThumbSeekBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        strip = new LinearLayout(context);
        addView(strip, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        seekBar = new SeekBar(context);
        // Added after the strip, so it is drawn over the frames and receives the touches.
        addView(seekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && listener != null) {
                    listener.accept(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
    }

    public SeekBar getSeekBar() {
        return seekBar;
    }

    /** Reads the video's length and frames; onSecond gets each second the user moves to. */
    public void setVideoPath(String path, LongConsumer onSecond) {
        listener = onSecond;
        strip.removeAllViews();
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // Missing duration metadata gives 0, so max becomes 0 and every frame is requested at
            // time 0.
            long durationMs = duration == null ? 0 : Long.parseLong(duration);
            // Truncates to whole seconds: a 16500 ms video gives max 16.
            seekBar.setMax((int) (durationMs / 1000));
            for (int i = 0; i < FRAME_COUNT; i++) {
                // getFrameAtTime takes microseconds, hence the extra factor of 1000. With 16000 ms
                // and 8 frames the requests are at 0, 2000000, … 14000000 µs, each taken from the
                // nearest sync frame.
                Bitmap frame = retriever.getFrameAtTime(durationMs * 1000L * i / FRAME_COUNT, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                ImageView imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageBitmap(frame);
                strip.addView(imageView, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            }
        } catch (RuntimeException e) {
            seekBar.setMax(0);
        } finally {
            // Released in finally so the retriever is freed on both paths; exceptions from release
            // itself are swallowed.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }
}
