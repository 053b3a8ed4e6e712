package com.dalterex.base.ui.activity;

import android.app.Activity;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.dalterex.base.R;

/** A screen that shows online content (web pages, cloud data). */
public class InternetActivity extends BaseActivity {

    public Activity getActivity() {
        return this;
    }

    /** The plain background while there is no content, the page background otherwise. */
    public void setEmptyMode(boolean isEmpty) {
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this,
                isEmpty ? R.color.main_empty_background : R.color.main_background));
    }

    /** The title bar (acitonbar_layout_ver): its back arrow closes the screen when shown. */
    public void initTitleBar(boolean showBack) {
        View back = findViewById(R.id.iv_back_ver);
        if (back != null) {
            back.setVisibility(showBack ? View.VISIBLE : View.GONE);
            back.setOnClickListener(v -> finish());
        }
    }

    public void showTip(int resId) {
        showToast(resId);
    }

    public void showHintToast(int resId) {
        showToast(resId);
    }
}
