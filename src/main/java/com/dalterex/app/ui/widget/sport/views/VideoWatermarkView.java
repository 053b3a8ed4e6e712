/*
 * Captures a sport panel bound to a track as a run of PNG frames. setWatermarkSize gives the
 * layout and panel a pixel size and binds the track. Once outputStream, currentOffsetMs and
 * endOffsetMs are set and message 23423 is sent to frameHandler, the handler moves the panel to
 * each offset, writes a length-prefixed PNG, advances by stepMs and re-sends itself until the
 * offset passes endOffsetMs. All frame work runs on the main looper, and the view itself stays
 * invisible.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;

import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator;
import util.Logger;
import common.ViewUtils;

public class VideoWatermarkView extends LinearLayout {

    public View watermarkLayout ;
    public HorizontalPanelView watermarkPanel;
    public static final String tempVideoPath = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
    /**
     * 毫秒
     */
    public int stepMs = 1000;
    public float progressRate = 0f;
    public BufferedOutputStream outputStream = null;

    public VideoWatermarkView(Context context) {
        super(context);
        initView(context);
    }
    public VideoWatermarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    public VideoWatermarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public final void initView(Context context){
        setOrientation(HORIZONTAL);
        // INVISIBLE keeps the view in layout, unlike GONE, while it is not drawn on screen.
        super.setVisibility(INVISIBLE);

        // Inflated without a parent. addView then supplies LinearLayout params, which
        // setWatermarkSize casts to MarginLayoutParams.
        watermarkLayout = View.inflate(context, R.layout.sport_video_watermark_layout, null);
        addView(watermarkLayout);
        watermarkPanel = watermarkLayout.findViewById(R.id.sport_panel);
    }

    public void setWatermarkSize(VTrack track,int width,int height){
        MarginLayoutParams lp = (MarginLayoutParams) watermarkLayout.getLayoutParams();
        // The outer layout and the panel both get the same width and height in pixels.
        lp.width = width;
        lp.height = height;

        MarginLayoutParams lpPanel = (MarginLayoutParams) watermarkPanel.getLayoutParams();
        lpPanel.width = width;
        lpPanel.height = height;

        watermarkPanel.setLayoutParams(lpPanel);
        watermarkPanel.setTrack(track,null);
    }

    public long currentOffsetMs = 0;
    public long endOffsetMs = 0;

    /**
     * bitmap转换成PNG格式的字节数组
     */
    public final byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos= new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public Handler frameHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            // Any other message id is ignored.
            if (msg.what == 23423) {
                try {
                    // The panel is moved to the current offset before it is captured.
                    watermarkPanel.setOffsetMs(currentOffsetMs);
                    watermarkPanel.invalidate();
                    Logger.debug("VideoWatermarkView","setOffsetMs:"+currentOffsetMs);
                    Bitmap bitmap = ViewUtils.toBitmap(watermarkLayout);
                    if(bitmap!=null&&outputStream!=null) {
                        // Each frame is written as its length followed by the PNG bytes
                        byte[] pngBytes = toPngBytes(bitmap);
                        // The length prefix is produced by GpsTrackAssociator.intToBytes.
                        outputStream.write(GpsTrackAssociator.intToBytes(pngBytes.length));
                        outputStream.write(pngBytes);
                        bitmap.recycle();
                    }
                    // With stepMs 1000, a start of 0 and an end of 5000, frames are taken at 0,
                    // 1000, …, 5000, six in all.
                    currentOffsetMs += stepMs;
                    if(currentOffsetMs <= endOffsetMs){
                        frameHandler.sendEmptyMessage(23423);
                    }
                } catch (Exception e) {
                    Logger.logException("VideoWatermarkView", e);
                }
            }

        }
    };
}
