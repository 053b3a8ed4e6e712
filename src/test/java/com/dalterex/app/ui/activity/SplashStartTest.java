package com.dalterex.app.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
<<<<<<< HEAD
import com.dalterex.web.ui.WebActivity;
=======
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
>>>>>>> i22
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import standin.cloud.CloudServerRule;

/**
 * The program's start, as a user meets it: SplashActivity → policy → login offer → MainActivity.
 * Writes a PNG of each screen to target/screens/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashStartTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void firstLaunchAgreesToThePolicyAndReachesTheMainScreen() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        assertNotNull("the policy is asked on the first start", policy);
        assertTrue(policy.isShowing());
        screenshot(policy.getWindow().getDecorView(), "1-splash-policy");

        policy.findViewById(R.id.btn_policy_agree).performClick();
        assertTrue(ParamStore.get("APP_POLICY_AGREE_tagboolean", false));

        // gkugo offers the login screen once, on the first start
        Intent login = nextStarted(splash.get());
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<UserLoginActivity> loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login).setup();
        screenshot(loginScreen.get().getWindow().getDecorView(), "2-login-offer");
        loginScreen.get().findViewById(R.id.btn_login_skip).performClick();

        Intent main = nextStarted(splash.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        ActivityController<MainActivity> mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup();
        TabLayout tabs = mainScreen.get().findViewById(R.id.tl_main_tabs);
        assertEquals(3, tabs.getTabCount());
        screenshot(mainScreen.get().getWindow().getDecorView(), "3-main");
        mainScreen.destroy();
        loginScreen.destroy();
        splash.destroy();

        // the second start asks for nothing and goes straight on to the main screen
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue("no policy dialog on the second start", latest == policy || latest == null || !latest.isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted(second.get()).getComponent().getClassName());
        second.destroy();
    }

    @Test
    public void refusingThePolicyClosesTheAppWithoutStartingIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.btn_policy_disagree).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        assertFalse(policy.isShowing());
        assertFalse(ParamStore.get("APP_POLICY_AGREE_tagboolean", false));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.destroy();
    }

    @Test
<<<<<<< HEAD
    public void leavingTheSplashAdsPageGoesThroughTheVersionGuideToTheMainScreen() throws Exception {
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ParamStore.put("first_show_login_page_tagboolean", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted(splash.get()).getComponent().getClassName());

        // the ad's page as SplashActivity's ad tap opens it
        Intent ad = new Intent(splash.get(), WebActivity.class).putExtra("web_url", "https://ad.example.com/")
                .putExtra("title", "").putExtra(WebActivity.EXTRA_FROM_WHERE, WebActivity.FROM_SPLASH_AD);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, ad).setup().get();
        page.onActionBack(null);
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(NewUserIntroActivity.class.getName(), guide.getComponent().getClassName());
        NewUserIntroActivity intro = Robolectric.buildActivity(NewUserIntroActivity.class, guide).setup().get();
        ((ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
=======
    public void aLaterStartOffersTheNewerAppFromTheCameraTab() throws Exception {
        JsonObject app = new JsonObject();
        app.addProperty("model", "app");
        app.addProperty("version", "999.0");
        app.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/app.apk");
        cloud.server.versions.add(app);
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ParamStore.put("first_show_login_page_tagboolean", false);
        EventBus.getDefault().removeAllStickyEvents();

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted(splash.get());
        // the start-up fetched the versions in the background, then the first check is due
        CloudServerRule.await(() -> EventBus.getDefault().getStickyEvent(CameraEBusMsg.class) != null);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent install = nextStarted(screen);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(cloud.server.baseUrl() + "/storage/app.apk", install.getDataString());
>>>>>>> i22
        splash.destroy();
    }

    /** Runs the main looper while the start-up work finishes in the background. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen was started");
    }

    private static void screenshot(View root, String name) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
