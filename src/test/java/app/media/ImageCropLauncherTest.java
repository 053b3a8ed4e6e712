/*
 * Runs ImageCropLauncher's gallery crop for the avatar target inside a bare ComponentActivity,
 * answering each launched screen by hand. A 64x48 JPEG is written to the cache directory, and the
 * pick intent is answered with its file URI. The UCropActivity the launcher then starts is created
 * with the crop intent, and its result is fed back. The URI handed to the callback is finally
 * decoded to check for a 48x48 square.
 */
package app.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;

import androidx.activity.ComponentActivity;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.yalantis.ucrop.UCropActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

import app.util.PermissionUtils;

/** Avatar crop: a picked gallery image comes back cut to a square. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageCropLauncherTest {

    @Test
    public void aPickedImageIsCroppedToASquareForTheAvatar() throws Exception {
        // Starts the SDK before the launcher is built.
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.gkugo);
        // Grants every permission in PermissionUtils.Storage.permissions; the assertion below
        // expects the next started activity to be the pick itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                PermissionUtils.Storage.permissions.toArray(new String[0]));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        // The source is landscape, so the square crop has to cut width, and its side is the
        // shorter edge, 48.
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF2277AA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The NATIVE graphics mode lets this compress, and later decode, real pixels.
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }

        // The activity is only created, not started: AndroidX requires activity-result launchers
        // to be registered before the lifecycle reaches STARTED, so the launcher is built first.
        ActivityController<ComponentActivity> host = Robolectric.buildActivity(ComponentActivity.class).create();
        ComponentActivity activity = host.get();
        ImageCropLauncher launcher = new ImageCropLauncher(activity, activity, ImageCropLauncher.CropTarget.AVATAR);
        host.start().resume();
        // A one-slot array lets the lambda store the URI, since captured locals must be
        // effectively final.
        Uri[] result = new Uri[1];
        launcher.cropFromGallery(uri -> result[0] = uri);

        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Answers the pick with the saved file's URI; idling the looper delivers it, so the
        // launcher can start the crop.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();

        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Creating the crop screen from the launcher's intent makes it set its own result code and
        // intent, which are handed back as the crop result.
        UCropActivity cropScreen = Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get();
        ShadowActivity cropShadow = shadowOf(cropScreen);
        shadow.receiveResult(crop.intent, cropShadow.getResultCode(), cropShadow.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        // The callback received a file URI, so its path is opened directly.
        assertNotNull(result[0]);
        try (InputStream in = new BufferedInputStream(new FileInputStream(result[0].getPath()))) {
            Bitmap cropped = BitmapFactory.decodeStream(in);
            // A 64x48 image goes in and a 48x48 image comes out.
            assertEquals(48, cropped.getWidth());
            assertEquals(48, cropped.getHeight());
        }
    }
}
