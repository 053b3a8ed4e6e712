/*
 * Banner adapter whose items are media source strings. Each position is classed as video (type 1)
 * or image (type 0) by FileUtils.isVideo, and that type picks both the layout and the bind
 * routine. Images load through a Glide bitmap target into a zoomable PhotoView. Videos are
 * prepared with the activity's lifecycle and started at once.
 */
package app.media.banner;

import android.graphics.Bitmap;

import androidx.activity.ComponentActivity;

import com.gku.gkugo.R;
import com.dalterex.app.ui.custom.common.play.CommonVideoPlayView;
import com.dalterex.app.ui.widget.photoviewer.PhotoView;
import com.zhpan.bannerview.BaseBannerAdapter;

import app.util.ImageLoadUtil;

import app.timer.FileUtils;

import com.zhpan.bannerview.BannerViewHolder;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public class MediaBannerAdapter extends BaseBannerAdapter<String> {
    public final ComponentActivity activity;

    public MediaBannerAdapter(ComponentActivity componentActivity) {
        this.activity = componentActivity;
    }

    @Override
    public void bindData(BannerViewHolder<String> BannerViewHolder, String str, int i, int i2) {
        // The type is recomputed from the item instead of read from the holder, so it must agree
        // with getLayoutId; bindVideo looks up video_play_view, which only the video layout is
        // expected to hold.
        if (getViewType(i) == 1) {
            bindVideo(BannerViewHolder, str);
        } else {
            bindImage(BannerViewHolder, str);
        }
    }

    public final void bindImage(BannerViewHolder<String> BannerViewHolder, String str) {
        PhotoView bannerViewHolder2 = (PhotoView) BannerViewHolder.findViewById(R.id.iv_img);
        bannerViewHolder2.setZoomable(true);
        // The bitmap is set only when the load completes; onLoadCleared does nothing, so a cleared
        // request leaves the last bitmap shown.
        ImageLoadUtil.loadBitmap(bannerViewHolder2.getContext(), str, new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                bannerViewHolder2.setBitmap(bitmap);
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
            }
        });
    }

    public final void bindVideo(BannerViewHolder<String> BannerViewHolder, String str) {
        CommonVideoPlayView bannerViewHolder2 = (CommonVideoPlayView) BannerViewHolder.findViewById(R.id.video_play_view);
        // The player gets the activity's lifecycle, not a per-page one, and playback starts as
        // soon as the item is bound.
        bannerViewHolder2.prepare(str, this.activity.getLifecycle());
        bannerViewHolder2.startPlayback();
    }

    @Override
    public int getLayoutId(int i) {
        return i == 1 ? R.layout.item_common_play_video : R.layout.item_common_image;
    }

    @Override
    public int getViewType(int i) {
        // mList is the item list held by BaseBannerAdapter; any item that isVideo rejects is
        // treated as an image.
        return FileUtils.isVideo(this.mList.get(i)) ? 1 : 0;
    }
}
