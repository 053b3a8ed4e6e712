package com.dalterex.base.ui.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.dalterex.app.R;

/** A screen with the app's title bar (back button wired through onActionBack). */
public class AbsActionbarActivity extends BaseActivity {

    /**
     * Fills the title bar: the title from titleResId, or the screen's title when 0; hideBar hides
     * the bar (views tv_title and include_title_back, where the layout has them).
     */
    public void initActionbar(int titleResId, boolean hideBar) {
        TextView title = findViewById(R.id.tv_title);
        if (title != null) {
            title.setText(titleResId != 0 ? getString(titleResId) : getTitleText());
        }
        View bar = findViewById(R.id.include_title_back);
        if (bar != null) {
            bar.setVisibility(hideBar ? View.GONE : View.VISIBLE);
        }
    }

    /** Full screen is the landscape layout. */
    public boolean isFullScreen() {
        return isLandscape();
    }

    public void exitFullScreen() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
