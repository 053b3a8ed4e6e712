/*
 * Connects a WebView page to native pickers, runtime permissions, a loading bar and a geolocation
 * prompt. A file-input request stores the WebView callback and, based on its first accept type,
 * opens an image dialog, a video picker or the request's own intent. The picker results all end in
 * deliverResult, which answers the stored callback once and clears it along with any preset URIs.
 * Microphone and camera page requests are granted from PermissionUtils' success callback, and
 * geolocation is asked per origin through a dialog.
 */
package web.client;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.dialogs.BottomSelectDialog;
import com.dalterex.web.R;

import app.launcher.BluetoothHelper;

import app.media.MediaPicker;

import app.util.PermissionUtils;

import java.util.Arrays;
import java.util.List;

import util.Logger;

public class FileChooserChromeClient extends WebChromeClient {
    public final BaseActivity activity;
    public final ProgressBar progressBar;
    public final MediaPicker mediaPicker;
    /**
     * Launches generic intents and returns their result through onPickerResult.
     */
    public final BluetoothHelper intentHelper;

    /**
     * Pending WebView callbacks; deliverResult answers whichever is set, preferring the multi-file
     * one, then clears it.
     */
    public ValueCallback<Uri[]> multiFileCallback;
    public ValueCallback<Uri> singleFileCallback;

    public Uri[] pendingUris; // Preset result returned instead of showing the image chooser

    public FileChooserChromeClient(BaseActivity activity) {
        this.activity = activity;
        // Expects the activity layout to contain wait_progress, which onProgressChanged drives.
        this.progressBar = activity.findViewById(R.id.wait_progress);
        mediaPicker = new MediaPicker(activity, activity);
        intentHelper = new BluetoothHelper(activity);
    }

    /**
     * Takes only the first URI even when several were chosen, with clip data winning over
     * getData(); no intent or no URI delivers null, which cancels the WebView request.
     */
    private void onPickerResult(Integer requestCode, Intent intent) {
        Uri uri = null;
        if (intent != null) {
            ClipData clip = intent.getClipData();
            if (clip != null && clip.getItemCount() > 0) {
                uri = clip.getItemAt(0).getUri();
            } else {
                uri = intent.getData();
            }
        }
        deliverResult(uri == null ? null : new Uri[]{uri});
    }

    private void onSingleUri(Uri uri) {
        deliverResult(uri == null ? null : new Uri[]{uri});
    }

    private void onUriList(List<Uri> uris) {
        // An empty list becomes an empty array.
        deliverResult(uris == null ? null : (uris.toArray(new Uri[0])));
    }

    /**
     * Choice 0 asks the picker for a single URI, choice 1 for a list.
     */
    private void onAvatarChosen(BottomSelectDialog dialog, List<String> options, int choice) {
        dialog.dismiss();

        if (choice == 0) {
            mediaPicker.requestImageOrCapture(this::onSingleUri);
        } else if (choice == 1) {
            mediaPicker.requestImages(this::onUriList);
        }
    }

    private void onCaptureUri(Uri u) {
        deliverResult(u == null ? null : new Uri[]{u});
    }

    /**
     * Clearing the callback makes later deliveries no-ops until a new chooser request, and
     * clearing pendingUris limits a preset to one use. The single-file callback receives the first
     * URI or null.
     */
    public final void deliverResult(Uri[] uri) {
        if (multiFileCallback != null) {
            multiFileCallback.onReceiveValue(uri);
            multiFileCallback = null;
        } else if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(uri == null ? null : uri[0]);
            singleFileCallback = null;
        }
        pendingUris = null;
    }

    @Override
    public void onPermissionRequest(PermissionRequest request) {
        Logger.info("WebView", "onPermissionRequest = " + Arrays.toString(request.getResources()));
        // Audio is checked first: a request for both microphone and camera asks only for the audio
        // permission, yet grantRequest then grants every requested resource. Any other resource is
        // denied.
        if (request.getResources() != null) {
            if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_AUDIO_CAPTURE)) {
                PermissionUtils.requestAudioPermission(activity,
                        () -> grantRequest(request),
                        () -> request.deny());
            } else if (Arrays.asList(request.getResources()).contains(PermissionRequest.RESOURCE_VIDEO_CAPTURE)) {
                PermissionUtils.requestCameraPermission(activity,
                        () -> grantRequest(request),
                        () -> request.deny());
            } else {
                request.deny();
            }
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Shows the bar while loading and hides it at 100; a value of 40 shows it at 40 percent.
        progressBar.setMax(100);
        Logger.info("MyWebChromeViewClient", "onProgressChanged newProgress:" + newProgress);
        if (newProgress < 100) {
            if (progressBar.getVisibility() == View.GONE)
                progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(newProgress);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        Logger.info("WebView", "input mode = " + fileChooserParams.getMode());
        Logger.info("WebView", "input name = " + fileChooserParams.getFilenameHint());
        Logger.info("WebView", "input title = " + fileChooserParams.getTitle());
        if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
            Logger.info("WebView", "input accept types =" + fileChooserParams.getAcceptTypes()[0]);
            if (fileChooserParams.getAcceptTypes()[0].contains("image/*")) {
                multiFileCallback = filePathCallback;
                showImageChooser();
            } else if (fileChooserParams.getAcceptTypes()[0].contains("video/*") || fileChooserParams.getAcceptTypes()[0].contains("video/mp4")) {
                multiFileCallback = filePathCallback;
                launchVideoPicker();
            } else {
                multiFileCallback = filePathCallback;
                final Intent intent = fileChooserParams.createIntent();
                launchIntentChooser(intent);
            }
        } else {
            multiFileCallback = filePathCallback;
            launchIntentChooser(fileChooserParams.createIntent());
        }
        // Returning true takes ownership of filePathCallback, which is then answered only through
        // deliverResult.
        return true;
    }

    /**
     * A preset set through setPendingUris answers at once without showing the dialog.
     */
    public final void showImageChooser() {
        if (pendingUris != null) {
            deliverResult(pendingUris);
            return;
        }

        String[] items = activity.getResources().getStringArray(R.array.user_avatar_item);
        // Uses entries 1 and 2 of the string array, which become choices 0 and 1 in
        // onAvatarChosen.
        List<String> options = Arrays.asList(items[1], items[2]);
        BottomSelectDialog dlg = new BottomSelectDialog(activity, this::onAvatarChosen, -1, options);
        // Back presses and outside taps cannot dismiss the dialog; its cancel action delivers
        // null, so the WebView callback is still answered.
        dlg.setBackCancelable(false);
        dlg.setOutsideCancelable(false);
        dlg.setOnCancelAction(this::onDialogCancel);
        dlg.showDialog();
    }

    public static void grantRequest(PermissionRequest request) {
        // Grants exactly the resources the page asked for.
        request.grant(request.getResources());
    }

    private void onDialogCancel() {
        deliverResult(null);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Both buttons answer with retain false, so the decision is not remembered; the dialog
        // cannot be cancelled, which forces one of the two answers.
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.web_geolocation_ask, origin))
                .setPositiveButton(android.R.string.ok, (d, w) -> callback.invoke(origin, true, false))
                .setNegativeButton(android.R.string.cancel, (d, w) -> callback.invoke(origin, false, false))
                .setCancelable(false)
                .show();
    }

    /**
     * Consumed by the next image chooser, or cleared by any delivery.
     */
    public void setPendingUris(Uri[] pendingUris) {
        this.pendingUris = pendingUris;
    }

    public final void launchIntentChooser(Intent intent) {
        intentHelper.launch(intent, this::onPickerResult);
    }

    public final void launchVideoPicker() {
        // The picked video URI goes through onCaptureUri, where null means nothing was chosen.
        mediaPicker.requestVideo(this::onCaptureUri);
    }
}
