/*
 * Lets the user scrub through a local video, capture frames as still images, and open a preview of
 * the video together with those frames. onCreate reads the video path from the intent, binds views
 * and click handlers, then opens a MediaMetadataRetriever on that path. The thumb seek bar reports
 * seconds, which are converted to microseconds and decoded into coverBitmap; that bitmap is both
 * shown and saved on capture. Capture limits come from a ReportInfo reloaded from ParamStore on
 * each onResume, and an EventBus message removes a thumbnail when its file is deleted.
 */
package com.dalterex.app.ui.activity.report;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.ui.widget.thumb.VideoThumbSeekBar;
import com.dalterex.base.ui.activity.AbsActionbarActivity;

import preview.ImagePreviewLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import adapter.ThumbAdapter;

import app.timer.BitmapUtils;
import app.timer.GpsPathUtils;

import model.ThumbItem;

import report.ReportInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import toast.ToastUtils;

import util.FileNameUtil;
import util.IoUtils;
import utils.JsonUtil;
import common.ViewUtils;

public class SelectVideoCoverActivity extends AbsActionbarActivity {

    /**
     * Intent extra key for the local video path; initData passes the value straight to
     * setDataSource, so the extra must be present.
     */
    public static final  String KEY_SRC_VIDEO_PATH = "key_src_video_path";
    public AlbumService albumService;

    public TextView                   titleView;
    public TextView                   selectDescView;
    public ImageView                  coverView;
    public VideoThumbSeekBar          thumbSeekBar;
    public TextView                   screenshotView;
    public TextView                   toReportView;
    public ThumbAdapter thumbAdapter;

    public String                   srcVideoPath;
    public MediaMetadataRetriever   retriever;
    /**
     * Latest decoded frame; replaced on each seek and saved by the screenshot button.
     */
    public Bitmap                   coverBitmap;
    /**
     * Suffix counter for capture file names, incremented before use so the first capture gets "_1"
     * and the second "_2"; it is never reset while the activity lives.
     */
    public int                      screenshotCount = 0;
    /**
     * Set in onResume, which runs after onCreate, so it is non-null by the time either click
     * handler can fire.
     */
    public ReportInfo reportInfo;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_select_video_cover);
        readIntentExtras();
        bindViews();
        initListeners();
        initData();
    }

    public final void readIntentExtras() {
        srcVideoPath = getIntent().getStringExtra(KEY_SRC_VIDEO_PATH);
    }

    public final void bindViews() {
        initActionbar(0, false);
        titleView       = findViewById(R.id.tv_title);
        selectDescView  = findViewById(R.id.tv_select_desc);
        coverView       = findViewById(R.id.iv_cover);
        thumbSeekBar    = findViewById(R.id.video_thumb_seek_bar);
        RecyclerView rv = findViewById(R.id.rv_select_thumb);
        screenshotView  = findViewById(R.id.tv_screenshot);
        toReportView    = findViewById(R.id.tv_to_report_page);
        // RecyclerView 设置
        rv.setHasFixedSize(true);
        rv.setLayoutManager(new GridLayoutManager(this, 4));
        thumbAdapter = new ThumbAdapter();
        rv.setAdapter(thumbAdapter);
    }

    public final void initListeners() {
        screenshotView.setOnClickListener(v -> {
            // Ignores taps within 1000 ms of the previous one so a double tap cannot save two
            // files.
            if (ViewUtils.isFastClick(screenshotView, 1000L)) {
                return;
            }
            List<ThumbItem> items = thumbAdapter.getItems();
            // Checked before saving: with maxCount 3 and three thumbnails listed, a fourth tap
            // only shows the limit toast.
            if (items.size() >= reportInfo.maxCount) {
                ToastUtils.show(String.format(Locale.getDefault(), "最多可截取%d张", reportInfo.maxCount));
                return;
            }
            // Either no frame has been decoded (getFrameAtTime returned null) or onDestroy has
            // already recycled it.
            if (coverBitmap == null || coverBitmap.isRecycled()) {
                return;
            }
            String path = GpsPathUtils.createPath("_" + (++screenshotCount));
            // The file is registered with the album service and listed only if the save succeeded;
            // a failed save still uses up a counter value.
            if (BitmapUtils.saveBitmap(coverBitmap, path, false)) {
                albumService.localResService.newFileSave(path);
                thumbAdapter.addItem(new ThumbItem(path));
            }
        });
        toReportView.setOnClickListener(v -> {
            List<ThumbItem> items = thumbAdapter.getItems();
            // Both bounds are inclusive; outside them the tap does nothing and shows no message.
            if (items.size() >= reportInfo.minCount && items.size() <= reportInfo.maxCount) {
                // the source video comes first, followed by the captured frames
                List<String> paths = new ArrayList<>();
                paths.add(srcVideoPath);
                for (ThumbItem item : items) {
                    paths.add(item.path);
                }
                ImagePreviewLauncher.launch(this, paths);
            }
        });
    }

    public final void initData() {
        // Paired with the unregister in onDestroy; onAlbumMsgReceive depends on it.
        EventBus.getDefault().register(this);
        albumService = DalterexSDK.getModule(AlbumService.class);
        retriever = new MediaMetadataRetriever();
        // Must come before the first showFrameAt, which reads from this retriever.
        retriever.setDataSource(srcVideoPath);
        titleView.setText(FileNameUtil.getFileName(srcVideoPath));
        thumbSeekBar.setVideoPath(srcVideoPath, this::showFrameAtSeconds);
        // One microsecond, so the first frame appears before the user touches the seek bar.
        showFrameAt(1L);
    }

    private void showFrameAtSeconds(long sec) {
        // The seek bar reports whole seconds; for example, 3 s becomes 3,000,000 µs.
        showFrameAt(sec * 1000_000L);
    }

    public final void showFrameAt(long us) {
        // OPTION_CLOSEST_SYNC returns the nearest sync frame, so the image can differ slightly
        // from the requested time. A null result keeps the old image on screen but clears
        // coverBitmap, which blocks capture.
        coverBitmap = retriever.getFrameAtTime(us, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        if (coverBitmap != null) {
            coverView.setImageBitmap(coverBitmap);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloaded on every resume so limit changes made while paused take effect; a null parse
        // result falls back to a default ReportInfo.
        reportInfo = JsonUtil.fromJson(ReportInfo.class,
                ParamStore.get("reportFileInfo_tagstring", ""));
        if (reportInfo == null) {
            reportInfo = new ReportInfo();
        }
        selectDescView.setText(String.format(Locale.getDefault(), "最多可截取%d张", reportInfo.maxCount));
    }

    @Override
    public void onDestroy() {
        // The retriever is not used after this point.
        IoUtils.closeQuietly(retriever);
        EventBus.getDefault().unregister(this);
        if (coverBitmap != null) {
            coverBitmap.recycle();
            coverBitmap = null;
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlbumMsgReceive(AlbumEBusMsg msg) {
        // Events can still arrive while the activity is finishing; the adapter is left alone then.
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // the message param carries the path of the removed file
        if (198916 == msg.msgId) {
            // Removes the thumbnail whose path matches, so later count checks reflect the
            // deletion.
            thumbAdapter.removeItem((String)msg.param);
        }
    }

}
