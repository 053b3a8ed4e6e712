/*
 * Tests the camera tab's banner against a local server run by CloudServerRule. show() adds the
 * view to an activity's content frame and makes it visible; the test then waits on the pager's
 * data or on the view's visibility. With one server banner, the pager holds one item and a click
 * starts an activity carrying that banner's web link. With no banners, the view ends up hidden
 * again.
 */
package com.dalterex.app.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.zhpan.bannerview.BannerViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServerRule;

/** The camera tab's banner: shown with the server's banners, a tap opens the banner's link; none keeps it hidden. */
@RunWith(RobolectricTestRunner.class)
public class OnGuardCameraBannerViewTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    private OnGuardCameraBannerView show(AppCompatActivity activity) {
        OnGuardCameraBannerView view = new OnGuardCameraBannerView(activity);
        // The view is added to a window's content frame and then set visible on purpose, so the
        // empty case shows that loading hides it again.
        activity.setContentView(new FrameLayout(activity));
        ((FrameLayout) activity.findViewById(android.R.id.content)).addView(view);
        view.setVisibility(View.VISIBLE);
        return view;
    }

    @Test
    public void serverBannersAreShownAndATapOpensTheLink() throws Exception {
        JsonObject banner = new JsonObject();
        banner.addProperty("url", cloud.server.baseUrl() + "/banner.png");
        banner.addProperty("webLink", "https://example.org/offer");
        cloud.server.banners.add(banner);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        OnGuardCameraBannerView view = show(activity);
        // The view's first child is its banner pager, whose data count tells when loading has
        // finished.
        BannerViewPager<?> pager = (BannerViewPager<?>) view.getChildAt(0);
        // await polls the condition until it holds, since the banners arrive from the server
        // asynchronously.
        CloudServerRule.await(() -> pager.getData().size() == 1);
        assertEquals(View.VISIBLE, view.getVisibility());

        pager.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the banner's webLink as its data, unchanged.
        assertEquals("https://example.org/offer", opened.getDataString());
    }

    @Test
    public void noBannersKeepTheViewHidden() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        OnGuardCameraBannerView view = show(activity);
        Thread.sleep(300);
        CloudServerRule.await(() -> view.getVisibility() == View.GONE);
    }
}
