package com.dalterex.app.ui.activity;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;

/** The shortest screens: a title, a body text and a row of action buttons. */
public abstract class ShellScreenActivity extends BaseActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_shell_screen;
    }

    public void setScreenText(CharSequence title, CharSequence body) {
        ((TextView) findViewById(R.id.tv_screen_title)).setText(title);
        ((TextView) findViewById(R.id.tv_screen_body)).setText(body);
    }

    public Button addAction(CharSequence text, Runnable action) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(v -> action.run());
        ((LinearLayout) findViewById(R.id.ll_screen_actions)).addView(button);
        return button;
    }
}
