/*
 * Sets a TextView's four compound drawables from resource ids, sizing each to its minimum
 * dimensions. The side-specific and clear helpers all go through one method that replaces all four
 * sides at once.
 */
package app.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

public class TextViewDrawableUtil {

    /**
     * 给TextView设置外部图片
     */
    public static void setCompoundDrawables(Context context, TextView textView, int left, int top, int right, int bottom) {
        // A resource id of 0 means no drawable on that side. setCompoundDrawables needs bounds
        // already set, so each loaded drawable is sized to its minimum width and height; a 24 by
        // 24 icon gets bounds 0, 0, 24, 24.
        Drawable lDrawable = null;
        if (left != 0) {
            lDrawable = ContextCompat.getDrawable(context, left);
            lDrawable.setBounds(0, 0, lDrawable.getMinimumWidth(), lDrawable.getMinimumHeight());
        }

        Drawable tDrawable = null;
        if (top != 0) {
            tDrawable = ContextCompat.getDrawable(context, top);
            tDrawable.setBounds(0, 0, tDrawable.getMinimumWidth(), tDrawable.getMinimumHeight());
        }

        Drawable rDrawable = null;
        if (right != 0) {
            rDrawable = ContextCompat.getDrawable(context, right);
            rDrawable.setBounds(0, 0, rDrawable.getMinimumWidth(), rDrawable.getMinimumHeight());
        }

        Drawable bDrawable = null;
        if (bottom != 0) {
            bDrawable = ContextCompat.getDrawable(context, bottom);
            bDrawable.setBounds(0, 0, bDrawable.getMinimumWidth(), bDrawable.getMinimumHeight());
        }
        // All four sides are replaced together, so any drawable already on a side passed as 0 is
        // removed.
        textView.setCompoundDrawables(lDrawable, tDrawable, rDrawable, bDrawable);
    }

    /**
     * 使用默认属性(width, height)设置图片
     *
     * @param context   上下文
     * @param textView  控件
     * @param res       图片Id
     */
    public static void setDrawableRight(Context context, @NonNull TextView textView, @DrawableRes int res) {
        // Only the right side is kept; any left, top or bottom drawable already on the view is
        // cleared.
        TextViewDrawableUtil.setCompoundDrawables(context, textView, 0, 0, res, 0);
    }


    /**
     * 使用默认属性(width, height)设置图片
     *
     * @param context   上下文
     * @param textView  控件
     * @param res       图片Id
     */
    public static void setDrawableLeft(Context context, @NonNull TextView textView, @DrawableRes int res) {
        TextViewDrawableUtil.setCompoundDrawables(context, textView, res, 0, 0, 0);
    }

    /**
     * 清除所有附近图片
     *
     * @param context   上下文
     * @param textView  控件
     */
    public static void clearDrawables(Context context, @NonNull TextView textView) {
        // All ids are 0, so no resource is loaded and context goes unused.
        TextViewDrawableUtil.setCompoundDrawables(context, textView,0, 0, 0, 0);
    }
}
