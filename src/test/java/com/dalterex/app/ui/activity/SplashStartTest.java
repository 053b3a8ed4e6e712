/*
 * Walks the app's start-up screens under Robolectric, with native graphics on a fixed 360x640 dp
 * screen, so the screenshots have real pixels and sizes. Each test seeds ParamStore flags and the
 * cloud server, builds SplashActivity, and follows the chain of started intents by hand, building
 * each next activity from the intent the previous one started. nextStarted is the shared step: it
 * idles the main looper and polls until an activity intent appears, because much of the start-up
 * work finishes on background threads. launch and nextStarted are also used by other test classes,
 * and screenshot writes PNGs in the first test.
 */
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
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.fragment.CameraTabFragmentTest;
import com.dalterex.app.ui.activity.fragment.MeTabFragmentTest;
import com.dalterex.web.ui.WebActivity;
import com.google.android.material.tabs.TabLayout;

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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import standin.cloud.CloudServer;
import standin.cloud.CloudServerRule;

/**
 * The program's start, as a user meets it: SplashActivity → policy → login offer → MainActivity;
 * the boot-screen ad of a later start (its page left through the version guide); the newer app offered
 * at a later start; the user agreement and the privacy policy from the login offer's register screen; signing in
 * at the login offer with a bound 4G camera.
 * Writes a PNG of each screen to target/screens/ (the README's start command runs this class).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class SplashStartTest {

    /**
     * The rule gives every test its own cloud server, reached as cloud.server. Tests fill it with
     * accounts, devices, a boot screen or a newer app before starting.
     */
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
        // Agreeing is stored under this ParamStore key. The refusal test checks that the same key
        // stays false, and later tests set it true to skip the dialog.
        assertTrue(ParamStore.get("APP_POLICY_AGREE_tagboolean", false));

        // gkugo offers the login screen once, on the first start
        Intent login = nextStarted(splash.get());
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        ActivityController<UserLoginActivity> loginScreen = Robolectric.buildActivity(UserLoginActivity.class, login).setup();
        screenshot(loginScreen.get().getWindow().getDecorView(), "2-login-offer");
        loginScreen.get().findViewById(R.id.btn_login_skip).performClick();

        Intent main = nextStarted(splash.get());
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The splash finishes itself once it starts MainActivity, so going back from the main
        // screen cannot return to it.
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
        // ShadowDialog.getLatestDialog can still return the first start's policy dialog. The check
        // therefore accepts that same dialog, no dialog, or a dialog that is not showing; only a
        // newly shown dialog fails it.
        assertTrue("no policy dialog on the second start", latest == policy || latest == null || !latest.isShowing());
        assertEquals(MainActivity.class.getName(), nextStarted(second.get()).getComponent().getClassName());
        second.destroy();
    }

    @Test
    public void refusingThePolicyClosesTheAppWithoutStartingIt() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Dialog policy = ShadowDialog.getLatestDialog();
        policy.findViewById(R.id.btn_policy_disagree).performClick();
        // Robolectric runs posted main-looper work only when idled, so without this the assertions
        // below could see the state from before the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.get().isFinishing());
        assertFalse(policy.isShowing());
        assertFalse(ParamStore.get("APP_POLICY_AGREE_tagboolean", false));
        // A null here shows that no screen was started after the refusal.
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        splash.destroy();
    }

    @Test
    public void aBootScreenOnTheServerIsShownAsAnAdFromTheNextStart() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 36 by 64 ARGB bitmap encoded as PNG gives the server a real, decodable image. PNG is
        // lossless, so the quality argument of 100 has no effect.
        Bitmap.createBitmap(36, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String link = cloud.server.baseUrl() + "/promo";
        cloud.server.setBootScreen("boot.png", png.toByteArray(), 30, link);
        // With both flags preset, neither the policy dialog nor the login offer appears, so each
        // start goes straight toward MainActivity and the ad is the only thing that varies.
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ParamStore.put("first_show_login_page_tagboolean", false);
        // the first start fetches it and keeps its image on the phone
        ActivityController<SplashActivity> first = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted(first.get()).getComponent().getClassName());
        // On this first start the image has only just been fetched, so the ad area stays hidden;
        // the later starts below expect it to be visible.
        assertEquals(View.GONE, first.get().findViewById(R.id.ad_area_ly).getVisibility());
        first.destroy();

        // a later start shows it: a tap opens its link in the app's web page
        ActivityController<SplashActivity> second = adShown();
        second.get().findViewById(R.id.ad_img).performClick();
        Intent web = nextStarted(second.get());
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        WebActivity page = Robolectric.buildActivity(WebActivity.class, web).setup().get();
        // Tapping the ad loads exactly the link registered with setBootScreen, inside the app's
        // WebActivity.
        assertEquals(link, shadowOf(page.webView).getLastLoadedUrl());
        // leaving the ad's page goes through the version guide on to the main screen
        page.onActionBack(null);
        // The first time the ad page is left, the version guide opens rather than the main screen.
        // The fourth start shows that once the guide has been seen, the page goes straight to
        // MainActivity.
        Intent guide = shadowOf(page).getNextStartedActivity();
        assertEquals(NewUserIntroActivity.class.getName(), guide.getComponent().getClassName());
        NewUserIntroActivity intro = Robolectric.buildActivity(NewUserIntroActivity.class, guide).setup().get();
        ((ViewGroup) ((ViewGroup) intro.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(intro.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        second.destroy();

        // skipping it goes on to the main screen
        ActivityController<SplashActivity> third = adShown();
        third.get().findViewById(R.id.ad_skip_btn).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(third.get()).getComponent().getClassName());
        third.destroy();

        // the guide seen, the ad's page is left straight for the main screen
        ActivityController<SplashActivity> fourth = adShown();
        fourth.get().findViewById(R.id.ad_img).performClick();
        WebActivity again = Robolectric.buildActivity(WebActivity.class, nextStarted(fourth.get())).setup().get();
        again.onActionBack(null);
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        fourth.destroy();
    }

    /** Starts the app and waits until its ad is up, the skip button working. */
    private static ActivityController<SplashActivity> adShown() throws InterruptedException {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The skip button gets its click listener only once the ad is ready, so waiting on
        // hasOnClickListeners avoids clicking a button that does nothing yet.
        CloudServerRule.await(() -> splash.get().findViewById(R.id.ad_skip_btn).hasOnClickListeners());
        assertEquals(View.VISIBLE, splash.get().findViewById(R.id.ad_area_ly).getVisibility());
        return splash;
    }

    @Test
    public void theRegisterScreensLinksShowTheUserAgreementAndThePrivacyPolicy() throws Exception {
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, nextStarted(splash.get())).setup().get();
        login.findViewById(R.id.tv_login_register).performClick();
        UserVerifyActivity register = Robolectric.buildActivity(UserVerifyActivity.class, nextStarted(login)).setup().get();

        AppPolicyActivity agreement = openLink(register, R.string.app_service_text);
        // The agreement is a bundled asset page whose query carries app and company as URL-encoded
        // parameters; the privacy policy below carries only app.
        assertEquals("file:///android_asset/web/service_zh_CN.html?app=GKU%20GO&company=Camera%20App%20Ltd.",
                shadowOf((WebView) agreement.findViewById(R.id.wv_policy)).getLastLoadedUrl());
        // the page puts the app's name and the company from its address into its text
        String html = new String(agreement.getAssets().open("web/service_zh_CN.html").readAllBytes(), StandardCharsets.UTF_8);
        // The asset holds empty spans marked data-q app and company, which the page fills from its
        // query. Checking for them ties the URL parameters to the text that shows them.
        assertTrue(html.contains("<span data-q=\"app\"></span>") && html.contains("<span data-q=\"company\"></span>"));

        AppPolicyActivity policy = openLink(register, R.string.app_treaty_sub_text);
        WebView page = policy.findViewById(R.id.wv_policy);
        assertEquals("file:///android_asset/web/treadty_en_US.html?app=GKU%20GO", shadowOf(page).getLastLoadedUrl());
        html = new String(policy.getAssets().open("web/treadty_en_US.html").readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(html.contains("<span data-q=\"app\"></span>"));
        splash.destroy();
    }

    /** Taps the link of the register screen's agreement line whose text is link; the page it opens. */
    private static AppPolicyActivity openLink(UserVerifyActivity register, int link) throws InterruptedException {
        TextView links = register.findViewById(R.id.agree_policy_txt);
        Spanned text = (Spanned) links.getText();
        // Every clickable span in the line is compared with the wanted string, and each one whose
        // covered text equals it is clicked. If none match, nothing starts and nextStarted ends
        // with its AssertionError.
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (register.getString(link).contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                span.onClick(links);
            }
        }
        return Robolectric.buildActivity(AppPolicyActivity.class, nextStarted(register)).setup().get();
    }

    @Test
    public void signingInAtTheLoginOfferShowsTheBound4gCamerasRowOnTheCameraTab() throws Exception {
        CloudServer.CloudDevice camera = CameraTabFragmentTest.bound4gCamera(cloud.server);
        // The device is saved locally under the bound camera's uuid before start-up, so the camera
        // tab already has a row for it when the cloud record arrives.
        Device device = new Device();
        device.deviceName = "My car";
        device.devUuid = camera.uuid;
        device.weight = 1;
        DalterexSDK.getModule(CameraService.class).devDao.save(device);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        UserLoginActivity offer = UserVerifyActivityTest.loginOffer(splash.get());
        ((EditText) offer.findViewById(R.id.et_login_username)).setText(camera.binder);
        ((EditText) offer.findViewById(R.id.et_login_password)).setText("pw1234");
        offer.findViewById(R.id.btn_login).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted(splash.get())).setup().get();
        // the camera's cloud record comes after the tab drew: the tab redraws with the 4G row
        CloudServerRule.await(() -> main.findViewById(R.id.ll_camera_bottom_by4g).isShown());
        // Once the 4G row shows, the ordinary bottom row is hidden, so the tab never shows both
        // layouts for the camera.
        assertFalse(main.findViewById(R.id.ll_camera_bottom).isShown());
        splash.destroy();
    }

    @Test
    public void aLaterStartOffersTheNewerAppFromTheCameraTab() throws Exception {
        MeTabFragmentTest.offerNewerApp(cloud.server);
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ParamStore.put("first_show_login_page_tagboolean", false);

        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted(splash.get());
        // the start-up fetched the versions and downloaded the app in the background, then the first check is due
        CloudServerRule.await(() -> EventBus.getDefault().getStickyEvent(CameraEBusMsg.class) != null);
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent install = nextStarted(screen);
        // The install prompt is an ACTION_VIEW intent with the APK MIME type whose data is a
        // content URI, not a file URI.
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        splash.destroy();
    }

    /** A later start from the launcher (the policy agreed, the login offered before): the main screen it opens. */
    public static MainActivity launch() throws InterruptedException {
        ParamStore.put("APP_POLICY_AGREE_tagboolean", true);
        ParamStore.put("first_show_login_page_tagboolean", false);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        Intent main = nextStarted(splash.get());
        // The splash is destroyed before MainActivity is built, so only the main screen stays
        // alive for the caller.
        splash.destroy();
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /** Runs the main looper while the start-up work finishes in the background. */
    static Intent nextStarted(Activity activity) throws InterruptedException {
        // Up to 200 rounds with a 25 ms sleep give the background work about five seconds. Each
        // round idles the main looper first, so posted callbacks that start the next screen get to
        // run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // The shadow removes the intent once it returns it, so each started screen is seen by
            // only one call.
            Intent intent = shadowOf(activity).getNextStartedActivity();
            if (intent != null) {
                return intent;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("no screen was started");
    }

    private static void screenshot(View root, String name) throws IOException {
        // createBitmap rejects a zero width or height, so a view that was never laid out is drawn
        // into a 1 by 1 bitmap instead of failing.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screens/" + name + ".png");
        // mkdirs creates target/screens on the first call, and try-with-resources closes the
        // stream even if compress throws.
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
