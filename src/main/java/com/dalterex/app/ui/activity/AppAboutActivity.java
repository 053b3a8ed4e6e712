/*
 * Shows the app name and version in a single padded TextView built in code, with no layout file.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/** About the app: its name and version. */
@RouterAnno(host = "app", path = "app_about")
public class AppAboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView about = new TextView(this);
        // setPadding takes pixels, so the margin varies with screen density.
        about.setPadding(48, 48, 48, 48);
        // The version goes through String.valueOf into the app_about_version string's argument,
        // below the name.
        about.setText(getString(R.string.app_name) + "\n"
                + getString(R.string.app_about_version, String.valueOf(ConfigMgr.appInfo.appVersion)));
        setContentView(about);
    }
}
