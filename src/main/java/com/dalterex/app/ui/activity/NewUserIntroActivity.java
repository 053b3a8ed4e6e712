package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalterex.app.R;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/** The new user's introduction: what the app is for. */
@RouterAnno(host = "app", path = "new_user_intro")
public class NewUserIntroActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView intro = new TextView(this);
        intro.setPadding(48, 48, 48, 48);
        intro.setText(R.string.new_user_intro);
        setContentView(intro);
    }
}
