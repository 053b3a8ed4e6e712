/*
 * Routes media requests through a permission check to one of three launchers: camera capture, a
 * single-item chooser for image or video types, and a multi-item content picker for images. Each
 * request passes two lambdas to PermissionUtils. The grant branch starts a launcher and forwards
 * its result to the callback, and the deny branch calls the callback with null. Callers must treat
 * a null Uri or list as no media.
 */
package app.media;

import callback.BitmapCallback;

import android.content.Context;
import android.net.Uri;

import androidx.activity.result.ActivityResultCaller;

import com.dalterex.app.core.AppMode;

import app.oem.OemUtils;

import app.util.PermissionUtils;

import java.util.List;

import app.launcher.CaptureLauncher;
import app.launcher.ContentPicker;
import app.launcher.ImageChooser;

/**
 * 媒体选择器
 * 统一处理相册选择、拍照、视频选择等操作
 */
public class MediaPicker {

    public final Context context;
    public final ImageChooser imageChooser;
    public final CaptureLauncher captureLauncher;
    public final ContentPicker contentPicker;

    public MediaPicker(Context context, ActivityResultCaller caller) {
        this.context = context;
        this.imageChooser = new ImageChooser(caller);
        this.captureLauncher = new CaptureLauncher(caller);
        this.contentPicker = new ContentPicker(caller);
    }

    /**
     * 打开选择界面，可以选择单个图片或拍照
     * Papago 模式下直接返回 null
     */
    public void requestImageOrCapture(BitmapCallback<Uri> callback) {
        // When OemUtils reports AppMode.papago, the request ends at once with null, skipping both
        // the permission request and the capture.
        if (OemUtils.isAppModeIn(AppMode.papago)) {
            callback.invoke(null);
            return;
        }
        // Only the camera permission is requested here, and the grant branch runs captureLauncher
        // alone.
        PermissionUtils.requestCameraPermission(context,
                () -> captureWithCamera(callback),
                () -> denyCapture(callback));
    }

    /**
     * 选择单张图片
     */
    public void requestSingleImage(BitmapCallback<Uri> callback) {
        PermissionUtils.requestStoragePermission(context,
                () -> pickImageFromGallery(callback),
                () -> denyImage(callback));
    }

    /**
     * 选择视频
     */
    public void requestVideo(BitmapCallback<Uri> callback) {
        PermissionUtils.requestStoragePermission(context,
                () -> pickVideoFromGallery(callback),
                () -> denyVideo(callback));
    }

    /**
     * 选择多张图片
     */
    public void requestImages(BitmapCallback<List<Uri>> callback) {
        PermissionUtils.requestStoragePermission(context,
                () -> pickImages(callback),
                () -> denyImageList(callback));
    }

    private void captureWithCamera(BitmapCallback<Uri> callback) {
        // The method reference forwards the launcher result unchanged, null included.
        captureLauncher.capture(callback::invoke);
    }

    private void pickImages(BitmapCallback<List<Uri>> callback) {
        contentPicker.pick("image/*", items -> deliverList(callback, items));
    }

    private void pickImageFromGallery(BitmapCallback<Uri> callback) {
        imageChooser.pick("image/*", callback::invoke);
    }

    private void pickVideoFromGallery(BitmapCallback<Uri> callback) {
        imageChooser.pick("video/*", callback::invoke);
    }

    /**
     * The deny helpers only deliver null, so callers cannot tell a denial apart from any other
     * null result.
     */
    public static void denyCapture(BitmapCallback<Uri> callback) {
        callback.invoke(null);
    }

    public static void denyImage(BitmapCallback<Uri> callback) {
        callback.invoke(null);
    }

    public static void deliverList(BitmapCallback<List<Uri>> callback, List<Uri> result) {
        callback.invoke(result);
    }

    public static void denyImageList(BitmapCallback<List<Uri>> callback) {
        callback.invoke(null);
    }

    public static void denyVideo(BitmapCallback<Uri> callback) {
        callback.invoke(null);
    }
}
