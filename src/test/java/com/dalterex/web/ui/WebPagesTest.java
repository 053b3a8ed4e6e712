/*
 * Tests the web activities that the component router resolves. route() turns a host and path into
 * the target activity class and adds web_url and title extras. The tests check the loaded URL,
 * refresh, back and close; the CS page's log upload and reload; the file chooser's answers for
 * album, camera and other types; the answers to page permission requests; and that a CS page
 * without a URL finishes. CloudServerRule serves the help and CS pages and receives the uploaded
 * log.
 */
package com.dalterex.web.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.web.R;
import com.dalterex.web.core.webview.CommonWebActivity;
import com.xiaojinzi.component.Component;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServerRule;

/** The web pages, opened by their routes: load, refresh, back, close; the CS page sends the log. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private static Intent route(String hostAndPath, String url) {
        // The activity class comes from the router's table, so a route registered to the wrong
        // class fails the class checks below.
        return new Intent(RuntimeEnvironment.getApplication(), Component.getRouterBean(hostAndPath).getTargetClass())
                .putExtra("web_url", url).putExtra("title", "Page");
    }

    @Test
    public void commonWebPageLoadsRefreshesAndCloses() {
        Intent intent = route("modweb/app_common_web", "file:///android_asset/page.html");
        assertEquals(CommonWebActivity.class.getName(), intent.getComponent().getClassName());
        CommonWebActivity page = Robolectric.buildActivity(CommonWebActivity.class, intent).setup().get();
        // The web view's shadow records the last URL loaded, and the page is expected to load the
        // web_url extra unchanged.
        assertEquals("file:///android_asset/page.html", shadowOf(page.webView).getLastLoadedUrl());

        page.getBinding().refreshBtn.performClick();
        // One refresh click produces exactly one reload.
        assertEquals(1, shadowOf(page.webView).getReloadInvocations());
        page.getBinding().includeTitleBack.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWebPageThatLeadsToTheMainScreenStillCloses() {
        Intent intent = route("modweb/app_web", cloud.server.baseUrl() + "/help")
                .putExtra(WebActivity.EXTRA_IS_JUMP_INTO_MAIN_ACTIVITY, true);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        assertEquals(cloud.server.baseUrl() + "/help", shadowOf(page.webView).getLastLoadedUrl());

        // With the jump-to-main flag set, back both finishes the page and starts the main
        // activity.
        page.onActionBack(null);
        assertTrue(page.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void csPageSendsTheLogAndReloadsWithIt() throws Exception {
        String url = cloud.server.baseUrl() + "/cs?customer=";
        CSWebActivity page = Robolectric.buildActivity(CSWebActivity.class, route("modweb/app_cs_web", url)).setup().get();
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());

        page.findViewById(R.id.tv_submit_log).performClick();
        // The log upload completes asynchronously. The test waits until the submit view hides and
        // takes that as the end of the upload.
        CloudServerRule.await(() -> page.submitLogView.getVisibility() == View.GONE);

        String reloaded = shadowOf(page.webView).getLastLoadedUrl();
        // The reloaded URL puts a JSON object, starting with "{", into the customer parameter and
        // contains a storage path on the test server.
        assertTrue(reloaded, reloaded.startsWith(cloud.server.baseUrl() + "/cs?customer={"));
        assertTrue(reloaded, reloaded.contains(cloud.server.baseUrl() + "/storage/"));
        // After the upload, the latest dialog must be showing.
        Dialog thanks = ShadowDialog.getLatestDialog();
        assertTrue(thanks.isShowing());
    }

    @Test
    public void fileInputGetsThePickedImageAndAnyOtherTypeAnAnswer() {
        // The media and storage permissions are granted up front, so the test clicks through no
        // permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES,
                android.Manifest.permission.READ_MEDIA_VIDEO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, route("modweb/app_web", "file:///form.html")).setup().get();
        java.util.List<android.net.Uri[]> answers = new java.util.ArrayList<>();

        // answers::add serves as the ValueCallback, so each Uri array the page delivers is
        // appended and counted.
        page.chromeClient.onShowFileChooser(page.webView, answers::add, chooser("image/*"));
        android.view.ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_items);
        items.getChildAt(1).performClick(); // choose from the album
        android.net.Uri picked = android.net.Uri.parse("content://media/external/images/7");
        // The result goes back for the intent the page started for result, and the page passes the
        // picked Uri to the callback.
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);

        // For a non-image type the page starts an activity directly. Even a cancelled result with
        // null data produces an answer, so the count reaches 2.
        page.chromeClient.onShowFileChooser(page.webView, answers::add, chooser("application/pdf"));
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_CANCELED, null);
        assertEquals(2, answers.size());
    }

    @Test
    public void fileInputGetsATakenPhotoAndAPickedVideo() throws Exception {
        // Sharing the photo file goes through FileProvider, whose static cache may still hold an
        // earlier test's folders.
        com.dalterex.app.ui.fw.provider.FileProviderCache.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VIDEO,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebActivity page = Robolectric.buildActivity(WebActivity.class, route("modweb/app_web", "file:///form.html")).setup().get();
        java.util.List<android.net.Uri[]> answers = new java.util.ArrayList<>();

        page.chromeClient.onShowFileChooser(page.webView, answers::add, chooser("image/*"));
        android.view.ViewGroup items = ShadowDialog.getLatestDialog().findViewById(R.id.ll_select_items);
        items.getChildAt(0).performClick(); // take a photo
        Intent capture = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // RESULT_OK comes back with null data, so the callback must receive the output Uri that
        // the capture intent carried.
        android.net.Uri photo = capture.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        shadowOf(page).receiveResult(capture, android.app.Activity.RESULT_OK, null);
        assertEquals(photo, answers.get(0)[0]);

        page.chromeClient.onShowFileChooser(page.webView, answers::add, chooser("video/*"));
        Intent pick = shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("video/*", pick.getType());
        android.net.Uri video = android.net.Uri.parse("content://media/external/video/3");
        shadowOf(page).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(video));
        assertEquals(video, answers.get(1)[0]);
    }

    /**
     * Minimal chooser parameters with a single accept type; createIntent returns a GET_CONTENT
     * intent of that type.
     */
    private static android.webkit.WebChromeClient.FileChooserParams chooser(String accept) {
        return new android.webkit.WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{accept}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(accept); }
        };
    }

    @Test
    public void aPageGetsTheCameraOnlyWhenTheUserAllowsItAndNoOtherDevice() {
        WebActivity page = Robolectric.buildActivity(WebActivity.class, route("modweb/app_web", "file:///call.html")).setup().get();
        java.util.List<String> answers = new java.util.ArrayList<>();
        // A camera request gets no immediate answer, because the page asks the user first;
        // cancelling the dialog then denies it.
        page.chromeClient.onPermissionRequest(asking(answers, android.webkit.PermissionRequest.RESOURCE_VIDEO_CAPTURE));
        assertTrue(answers.isEmpty());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_cancel).performClick();
        // A MIDI sysex request is denied straight away, which gives the second "denied".
        page.chromeClient.onPermissionRequest(asking(answers, android.webkit.PermissionRequest.RESOURCE_MIDI_SYSEX));
        assertEquals(java.util.Arrays.asList("denied", "denied"), answers);
    }

    /**
     * Records each grant or deny call as a string, so the test can check the order of the answers.
     */
    private static android.webkit.PermissionRequest asking(java.util.List<String> answers, String resource) {
        return new android.webkit.PermissionRequest() {
            public android.net.Uri getOrigin() { return android.net.Uri.parse("https://example.com"); }
            public String[] getResources() { return new String[]{resource}; }
            public void grant(String[] resources) { answers.add("granted"); }
            public void deny() { answers.add("denied"); }
        };
    }

    @Test
    public void csPageWithoutAnAddressDoesNotOpen() {
        // The activity is built without an intent, so there is no web_url extra, and the page
        // finishes during setup.
        CSWebActivity page = Robolectric.buildActivity(CSWebActivity.class).setup().get();
        assertTrue(page.isFinishing());
    }
}
