/*
 * Wraps Glide requests for common image cases: bitmaps into a caller's target, avatars with a
 * fallback and a file-time cache key, sized drawables passed to a callback, and plain,
 * placeholder, disk-cached and circular loads into an ImageView. Each method first returns early
 * on an empty URL or a null view, depending on which one it receives. Otherwise it builds one
 * request chain and returns at once, and the result arrives later through Glide's callbacks or in
 * the view.
 */
package app.util;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.signature.ObjectKey;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import callback.BitmapCallback;
import com.dalterex.base.R;
import transform.ImageTransform;

public class ImageLoadUtil {

    /**
     * 加载为Bitmap图片
     *
     * @param context
     * @param url
     * @param target
     */
    public static void loadBitmap(Context context, String url, CustomTarget<Bitmap> target) {
        // On an empty URL the target is never called, so a caller waiting on it gets no callback
        // at all.
        if (TextUtils.isEmpty(url)) return;
        Glide.with(context).asBitmap().load(url)
                .into(target);
    }

    /**
     * 头像加载
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        if (null == imageView) return;
        // The same drawable serves as placeholder and error image, so a null or failing URL still
        // shows the default avatar. The cache signature is the file's last-modified time. For a
        // null URL, or a URL that is not an existing local file, File.lastModified gives 0, so
        // those loads share key 0 and differ only by URL.
        Glide.with(context).load(url)
                .placeholder(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .error(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                // a local avatar changed in place loads anew
                .signature(new ObjectKey(url == null ? 0L : new java.io.File(url).lastModified()))
                .transform(new ImageTransform(context)).into(imageView);
    }

    /**
     * 加载图片,带回调
     *
     * @param context 上下文
     * @param url 地址
     * @param width 图片宽/不大于0时,加载原图尺寸
     * @param height 图片高/不大于0时,加载原图尺寸
     * @param callback 处理返回数据
     */
    public static void loadDrawableWithCallback(Context context, String url, int width, int height, BitmapCallback<Drawable> callback) {
        if(TextUtils.isEmpty(url)) return;

        // 处理传入值
        if(0 >= width || 0 >= height) {
            // Integer.MIN_VALUE is Glide's original-size marker. If either side is 0 or negative,
            // both sides are replaced, so a request of 0 by 300 loads at full size rather than 300
            // high.
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        // 加载
        Glide.with(context).load(url)
                .override(width, height)
                .transform(new ImageTransform(context))
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        // Only a successful load reaches the callback; on failure it is never
                        // invoked.
                        callback.invoke(resource);
                    }

                    // Nothing is released here, because the drawable was handed to the callback
                    // and no view holds it.
                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                    }
                });
    }

    public static <T> void loadImage(Context context, T url, ImageView imageView) {
        if (null == imageView) return;
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadPlaceholderImage(Context context, String url, @DrawableRes int placeholderResId, ImageView imageView) {
        if (null == imageView) return;
        Glide.with(context).load(url)
                .placeholder(placeholderResId)
                .error(placeholderResId)
                .centerCrop()
                .into(imageView);
    }

    public static void loadImageCached(Context context, String url, ImageView imageView) {
        if(TextUtils.isEmpty(url) || null == imageView) return;
        // ALL keeps both the source data and the decoded result on disk, so later loads of the
        // same URL can skip the network.
        Glide.with(context).load(url)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(imageView);
    }

    public static <T> void loadCircleImage(Context context, T url, ImageView imageView) {
        if (null == imageView) return;
        // Loads at original size with no disk cache, so each call reads the source again;
        // dontAnimate shows the circle-cropped image without a transition.
        Glide.with(context).load(url)
                .circleCrop()
                .override(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .dontAnimate()
                .into(imageView);
    }
}
