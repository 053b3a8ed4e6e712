package com.dalterex.app.ui.activity.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServerRule;

/** The me tab in MainActivity: the app-update row asks the server and hands a newer app's download to the system. */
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
        assertEquals(cloud.server.baseUrl() + "/storage/app.apk", install[0].getDataString());
        assertTrue(main.findViewById(R.id.rl_fw_upgrade).isShown());
    }
}
