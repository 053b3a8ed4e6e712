package app.util;

import a2.g_2;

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
import z0.i_2;

public class ImageLoadUtil {

    /**
     * 加载为Bitmap图片
     *
     * @param context
     * @param url
     * @param target
     */
    public static void loadBitmap(Context context, String url, g_2<Bitmap> target) {
        // An empty or null url returns early, so target is never called back.
        if (TextUtils.isEmpty(url)) return;
        i_2.u(context).s(url)
                .S()
                .n(target);
    }

    /**
     * 头像加载
     *
     * @param context
     * @param url
     * @param imageView
     */
    public static void loadAvatar(Context context, String url, ImageView imageView) {
        // Only the view is checked. The url is passed on even when empty.
        if (null == imageView) return;
        i_2.u(context).s(url)
                .I(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .O(ContextCompat.getDrawable(context, R.drawable.ic_avatar_nor2))
                .z(new ImageTransform(context)).o(imageView);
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
        // With an empty url the callback is never invoked, so callers get no result at all.
        if(TextUtils.isEmpty(url)) return;

        // 处理传入值
        if(0 >= width || 0 >= height) {
            // If either side is 0 or negative, both become Integer.MIN_VALUE. For example, 0 x 300
            // is sent as MIN_VALUE x MIN_VALUE, the original-size case from the parameter docs.
            width = Integer.MIN_VALUE;
            height = Integer.MIN_VALUE;
        }

        // 加载
        i_2.u(context).s(url)
                .s(width, height)
                .z(new ImageTransform(context))
                .h(f1.b_2.ALL)
                .n(new g_2<q1.b_2>() {
                    @Override
                    public void i(q1.b_2 resource, z1.c_2<? super q1.b_2> transition) {
                        // This is the only place callback receives a resource.
                        callback.invoke(resource);
                    }
                });
    }

    /**
     * The source type is generic and passed through as given. Only the view is checked.
     */
    public static <T> void loadImage(Context context, T url, ImageView imageView) {
        if (null == imageView) return;
        i_2.u(context).r(url).o(imageView);
    }

    public static void loadPlaceholderImage(Context context, String url, @DrawableRes int placeholderResId, ImageView imageView) {
        if (null == imageView) return;
        i_2.u(context).s(url)
                .N(placeholderResId)
                .H(placeholderResId)
                .G()
                .o(imageView);
    }

    public static void loadImageCached(Context context, String url, ImageView imageView) {
        // Skips both an empty url and a missing view.
        if(TextUtils.isEmpty(url) || null == imageView) return;
        i_2.u(context).s(url)
                .h(f1.b_2.ALL)
                .o(imageView);
    }

    public static <T> void loadCircleImage(Context context, T url, ImageView imageView) {
        if (null == imageView) return;
        i_2.u(context).r(url)
                .T()
                .s(Integer.MIN_VALUE, Integer.MIN_VALUE)
                .h(f1.b_2.NONE)
                .F()
                .o(imageView);
    }
}
