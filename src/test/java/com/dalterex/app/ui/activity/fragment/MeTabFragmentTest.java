package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.account.model.User;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.update.service.UpdateService;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.activity.UserInfoActivity;
import com.dalterex.app.ui.fw.provider.FileProviderCache;
import com.yalantis.ucrop.UCropActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.file.Files;

import app.util.PermissionUtils;
import standin.cloud.CloudServerRule;

/**
 * The me tab in MainActivity: the app-update row asks the server, downloads a newer app and hands
 * it to the package installer; the user row opens the user page, where a new avatar is cropped.
 */
@RunWith(RobolectricTestRunner.class)
public class MeTabFragmentTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void appUpdateRowOffersTheNewerApp() throws Exception {
        FileProviderCache.clear();
        JsonObject app = new JsonObject();
        app.addProperty("model", "app");
        app.addProperty("version", "999.0");
        cloud.server.addFile(0, 0, 0, 0, "app.apk", new byte[]{80, 75, 3, 4});
        app.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/device/app.apk");
        cloud.server.versions.add(app);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rl_app_upgrade).performClick();

        Intent[] install = new Intent[1];
        CloudServerRule.await(() -> {
            Intent next = shadowOf(main).getNextStartedActivity();
            while (next != null && !Intent.ACTION_VIEW.equals(next.getAction())) {
                next = shadowOf(main).getNextStartedActivity();
            }
            install[0] = next;
            return next != null;
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("content", install[0].getData().getScheme());
        String apk = DalterexSDK.getModule(UpdateService.class).getNewAppVersion().localPath;
        assertTrue(install[0].getData().getPath().endsWith("/" + new File(apk).getName()));
        assertArrayEquals(new byte[]{80, 75, 3, 4}, Files.readAllBytes(new File(apk).toPath()));
        assertTrue(java.util.Arrays.asList(main.getPackageManager().getPackageInfo(main.getPackageName(),
                android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions).contains(android.Manifest.permission.REQUEST_INSTALL_PACKAGES));
        assertTrue(main.findViewById(R.id.rl_fw_upgrade).isShown());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theUserPageCropsANewAvatarFromTheAlbumAndTheMeTabShowsIt() throws Exception {
        // an app mode whose me tab opens the user page, signed in
        DalterexSDK.start(RuntimeEnvironment.getApplication(), AppMode.yiqixing);
        cloud.server.addAccount("owner@example.com", "pw1234");
        User user = new User();
        user.username = "owner@example.com";
        user.password = "pw1234";
        DalterexSDK.getModule(AccountService.class).userNao.login(user, null);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtils.Storage.permissions.toArray(new String[0]));
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        Bitmap source = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        source.eraseColor(0xFF2277AA);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            source.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        ImageView cover = main.tabs.get(2).fragment.requireView().findViewById(R.id.iv_cover);
        assertFalse(cover.getDrawable() instanceof BitmapDrawable);
        main.findViewById(R.id.cl_user_info).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(UserInfoActivity.class.getName(), open.getComponent().getClassName());
        mainScreen.pause();

        // avatar → "Choose from album" → the picked image → the crop screen's square
        UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, open).setup().get();
        page.avatarView.performClick();
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(com.dalterex.base.R.id.ll_select_items)).getChildAt(1).performClick();
        ShadowActivity shadow = shadowOf(page);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        ShadowActivity cropped = shadowOf(Robolectric.buildActivity(UCropActivity.class, crop.intent).create().get());
        shadow.receiveResult(crop.intent, cropped.getResultCode(), cropped.getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();

        try (InputStream in = new BufferedInputStream(new FileInputStream(DalterexSDK.getModule(AccountService.class).user.getLocalAvatar()))) {
            Bitmap avatar = BitmapFactory.decodeStream(in);
            assertEquals(48, avatar.getWidth());
            assertEquals(48, avatar.getHeight());
        }
        CloudServerRule.await(() -> page.avatarView.getDrawable() instanceof BitmapDrawable);
        // back on the me tab, its header shows the new avatar
        mainScreen.resume();
        CloudServerRule.await(() -> cover.getDrawable() instanceof BitmapDrawable);
    }
}
