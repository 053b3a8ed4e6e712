/* Stand-in for the car-fridge SDK's home screen (device SDK, not served by a registry): it shows
 * the fridge it was opened for (extras ref_is_add, bssid, dev_name) in the locale set before. */
package com.dalterex.idev.sdk.refrigerator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.Locale;

/** The fridge's home screen: adding a new fridge, or the one named by dev_name and bssid. */
public class RefrigeratorHomeActivity extends Activity {

    /** The app's language, set by the caller before it opens this screen. */
    public static Locale locale;

    public boolean isAdd;
    public String bssid;
    public String deviceName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAdd = getIntent().getBooleanExtra("ref_is_add", false);
        bssid = getIntent().getStringExtra("bssid");
        deviceName = getIntent().getStringExtra("dev_name");
        TextView view = new TextView(this);
        view.setText(isAdd ? "+" : deviceName + " (" + bssid + ")");
        setContentView(view);
    }
}
