package com.dalterex.base.ui.activity;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.dalterex.app.core.fw.db.ParamStore;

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

    /** Dark mode by the settings' index (0 follows the system, 1 light, 2 dark), kept for the next start. */
    public void setDarkMode(int index) {
        ParamStore.put("dark_mode_index_tagint", index);
        AppCompatDelegate.setDefaultNightMode(index == 1 ? AppCompatDelegate.MODE_NIGHT_NO
                : index == 2 ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }
}
