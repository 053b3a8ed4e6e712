/*
 * Lets the user pick or capture an image and then crops it with UCrop. cropFromGallery and
 * cropFromCameraOrGallery fix a destination file from GpsPathUtils.getTempPath and ask MediaPicker
 * for a source Uri, then call crop. crop builds the UCrop intent, launches it through the
 * BluetoothHelper instance and, through handleCropResult, passes the output Uri to the callback.
 * The CropTarget given at construction fixes the aspect ratio and mask shape for every crop from
 * this instance.
 */
package app.media;

import callback.BitmapCallback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.util.Pair;

import androidx.activity.result.ActivityResultCaller;

import com.yalantis.ucrop.UCrop;

import java.io.File;

import app.timer.GpsPathUtils;

import app.launcher.BluetoothHelper;

import util.Logger;

/**
 * 图片裁剪启动器
 * 封装 UCrop 裁剪流程，处理从相册/相机获取图片后进行裁剪的完整流程
 */
public class ImageCropLauncher {

    /**
     * 裁剪目标类型
     */
    public enum CropTarget {
        /** 头像（1:1 比例） */
        AVATAR,
        /** 背景图（375:270 比例） */
        BG
    }

    public final Context context;
    public final MediaPicker mediaPicker;
    public final BluetoothHelper intentLauncher;
    public final CropTarget cropTarget;

    public ImageCropLauncher(Context context, ActivityResultCaller caller, CropTarget cropTarget) {
        this.context = context;
        this.cropTarget = cropTarget;
        // The picker and the launcher are both registered with the same ActivityResultCaller.
        this.mediaPicker = new MediaPicker(context, caller);
        this.intentLauncher = new BluetoothHelper(caller);
    }

    /**
     * 从相册选图并裁剪
     */
    public void cropFromGallery(BitmapCallback<Uri> callback) {
        // The destination is fixed before the picker opens and is captured by the lambda.
        Uri destUri = Uri.fromFile(new File(GpsPathUtils.getTempPath()));
        mediaPicker.requestSingleImage(uri -> cropAfterGallery(destUri, callback, uri));
    }

    /**
     * 从相机或相册选图并裁剪
     */
    public void cropFromCameraOrGallery(BitmapCallback<Uri> callback) {
        Uri destUri = Uri.fromFile(new File(GpsPathUtils.getTempPath()));
        mediaPicker.requestImageOrCapture(uri -> cropAfterCapture(destUri, callback, uri));
    }

    /**
     * 执行裁剪流程
     */
    public final void crop(Uri srcUri, Uri destUri, BitmapCallback<Uri> callback) {
        // A null source ends the flow without calling the callback. MediaPicker passes null when
        // permission is denied.
        if (srcUri == null || destUri == null) {
            return;
        }

        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setStatusBarColor(Color.BLACK);
        options.setToolbarColor(Color.BLACK);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setToolbarWidgetColor(Color.WHITE);

        // 根据裁剪目标设置宽高比
        Pair<Float, Float> ratio = Pair.create(1f, 1f);
        if (cropTarget == CropTarget.AVATAR) {
            // AVATAR adds a circular dimmed mask over the square crop area.
            options.setCircleDimmedLayer(true);
        } else if (cropTarget == CropTarget.BG) {
            options.setCircleDimmedLayer(false);
            ratio = Pair.create(375f, 270f);
        }

        Intent cropIntent = UCrop.of(srcUri, destUri)
                .withAspectRatio(ratio.first, ratio.second)
                .withOptions(options)
                .getIntent(context);

        // The result arrives as a code plus an Intent, and handleCropResult maps it onto the
        // callback.
        intentLauncher.launch(cropIntent, (resultCode, result) ->
                handleCropResult(callback, resultCode, result));
    }

    /**
     * Both helpers forward to crop unchanged. They only reorder the arguments captured by the
     * picker lambdas.
     */
    private void cropAfterGallery(Uri destUri, BitmapCallback<Uri> callback, Uri srcUri) {
        crop(srcUri, destUri, callback);
    }

    private void cropAfterCapture(Uri destUri, BitmapCallback<Uri> callback, Uri srcUri) {
        crop(srcUri, destUri, callback);
    }

    /**
     * 处理裁剪结果
     */
    public static void handleCropResult(BitmapCallback<Uri> callback, Integer resultCode, Intent result) {
        // Null result data ends the flow without calling the callback.
        if (result == null) {
            return;
        }

        // Only RESULT_OK reaches the callback. UCrop.RESULT_ERROR is logged, and other codes such
        // as RESULT_CANCELED are ignored.
        if (resultCode == Activity.RESULT_OK) {
            callback.invoke(UCrop.getOutput(result));
        } else if (resultCode == UCrop.RESULT_ERROR) {
            Logger.logException("ImgCropLauncherMgr", UCrop.getError(result));
        }
    }
}
