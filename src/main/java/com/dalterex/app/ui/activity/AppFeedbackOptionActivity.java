/*
 * Shows two buttons, one per feedback catalog, inside a frame that is the whole screen. Tapping a
 * button clears the frame and puts AppFeedbackFragment in it for that button's catalog, so the
 * form takes the buttons' place.
 */
package com.dalterex.app.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.fragment.AppFeedbackFragment;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.anno.RouterAnno;

/** Feedback: pick a suggestion (catalog 1) or a problem (catalog 2), then the feedback form for it. */
@RouterAnno(host = "app", path = "app_feedback_option")
public class AppFeedbackOptionActivity extends BaseActivity {

    /**
     * These values go to the form as its "catalog" argument.
     */
    public static final int CATALOG_SUGGEST = 1;
    public static final int CATALOG_ISSUE = 2;

    /**
     * Holds the buttons first and the form afterwards.
     */
    public FrameLayout container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        container = new FrameLayout(this);
        // The id lets the transaction in showForm find this frame, because the frame is the
        // content view.
        container.setId(R.id.fl_feedback_container);
        LinearLayout options = new LinearLayout(this);
        options.setOrientation(LinearLayout.VERTICAL);
        options.addView(option(R.id.btn_feedback_suggest, R.string.feedback_title_edit_suggest, CATALOG_SUGGEST));
        options.addView(option(R.id.btn_feedback_issue, R.string.feedback_title_edit_issue, CATALOG_ISSUE));
        container.addView(options);
        setContentView(container);
    }

    private View option(int id, int text, int catalog) {
        Button button = new Button(this);
        button.setId(id);
        button.setText(text);
        // Each button keeps its own catalog, so each one opens the form for that catalog.
        button.setOnClickListener(v -> showForm(catalog));
        return button;
    }

    /** Shows the feedback form of the catalog. */
    public void showForm(int catalog) {
        Bundle args = new Bundle();
        // Every form gets "type" 1, and only "catalog" differs between the two buttons.
        args.putInt("type", 1);
        args.putInt("catalog", catalog);
        // The buttons are removed before the fragment goes in so the form does not draw over them.
        // commitNow places it before showForm returns.
        container.removeAllViews();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_feedback_container, AppFeedbackFragment.newInstance(this, args))
                .commitNow();
    }
}
