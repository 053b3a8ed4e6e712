package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.AppAboutActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.cloud.CloudServerRule;

/** The me tab in MainActivity: its rows in gkugo; about; the app-update row asks the server and hands a newer app's download to the system. */
@RunWith(RobolectricTestRunner.class)
public class MeTabFragmentTest {

    @Rule
    public CloudServerRule cloud = new CloudServerRule();

    @Test
    public void appUpdateRowOffersTheNewerApp() throws Exception {
        JsonObject app = new JsonObject();
        app.addProperty("model", "app");
        app.addProperty("version", "999.0");
        app.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/app.apk");
        cloud.server.versions.add(app);
        MainActivity main = openMeTab();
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
        assertEquals(cloud.server.baseUrl() + "/storage/app.apk", install[0].getDataString());
        assertTrue(main.findViewById(R.id.rl_fw_upgrade).isShown());
    }

    @Test
    public void aboutShowsTheAppVersionAndNoNewerAppIsUpToDate() throws Exception {
        for (String version : new String[]{"1.0.0", "0.9.9"}) {
            JsonObject app = new JsonObject();
            app.addProperty("model", "app");
            app.addProperty("version", version);
            app.addProperty("downloadUrl", cloud.server.baseUrl() + "/storage/app.apk");
            cloud.server.versions.add(app);
        }
        MainActivity main = openMeTab();
        main.findViewById(R.id.rl_about).performClick();
        AppAboutActivity about = Robolectric.buildActivity(AppAboutActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        TextView text = (TextView) ((ViewGroup) about.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(text.getText().toString(), text.getText().toString().endsWith("Version 1.0.0"));

        main.findViewById(R.id.rl_app_upgrade).performClick();
        String upToDate = main.getString(R.string.update_msg_current_new_version);
        CloudServerRule.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && upToDate.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        for (Intent next; (next = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertFalse(Intent.ACTION_VIEW.equals(next.getAction()));
        }
    }

    @Test
    public void gkugoShowsOnlyTheRowsItsCodeShows() throws Exception {
        MainActivity main = openMeTab();
        assertTrue(main.findViewById(R.id.rl_contact_us).isShown());
        assertTrue(main.findViewById(R.id.cl_user_info).isShown());
        assertFalse(main.findViewById(R.id.rl_vip_service).isShown());
        assertFalse(main.findViewById(R.id.rl_app_report_violation).isShown());
    }

    private static MainActivity openMeTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getTabAt(2).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }
}
