/*
 * Builds the introduction page in code: a vertical layout holding the intro text and a Start
 * button. finish is overridden to start the main screen, so every way this screen closes through
 * finish leads on to the main activity.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

import nav.ActivityResultHelper;

/** The new user's introduction: what the app is for; its Start button (or Back) goes on to the main screen. */
@RouterAnno(host = "app", path = "new_user_intro")
public class NewUserIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView intro = new TextView(this);
        // Padding is in raw pixels, not dp.
        intro.setPadding(48, 48, 48, 48);
        intro.setText(R.string.new_user_intro);
        page.addView(intro);
        Button start = new Button(this);
        start.setText(R.string.splash_start);
        // The Start button only calls finish; the override below does the navigation.
        start.setOnClickListener(v -> finish());
        page.addView(start);
        setContentView(page);
    }

    @Override
    public void finish() {
        // The main activity is started before the screen closes, whichever path called finish.
        ActivityResultHelper.startMainActivity(this);
        super.finish();
    }
}
