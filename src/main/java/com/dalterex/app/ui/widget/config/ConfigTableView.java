/*
 * One settings row inflated from view_config_table: a name label plus either a value text or a
 * switch. The mode, name and text are read from the ctv XML attributes in the constructor. When
 * the row is clicked in switch mode, it flips the switch before the click listeners run, so they
 * read the new state through isChecked.
 */
package com.dalterex.app.ui.widget.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.app.R;

/**
 * A settings row: its name, and either a value text (displayMode 0) or an on/off switch
 * (displayMode 1, a tap flips it before the row's click listener runs).
 */
public class ConfigTableView extends LinearLayout {

    public static final int MODE_TEXT = 0;
    public static final int MODE_SWITCH = 1;

    /**
     * Public, but the visibilities of the text and the switch are set only in the constructor. A
     * later change affects only whether performClick toggles.
     */
    public int displayMode;
    private final TextView nameText;
    private final TextView valueText;
    private final CompoundButton switchButton;

    public ConfigTableView(Context context) {
        this(context, null);
    }

    public ConfigTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 52 dp turned into pixels, for example 156 px at a density of 3.
        setMinimumHeight((int) (52 * getResources().getDisplayMetrics().density));
        setClickable(true);
        // Attaching to this row puts the layout's views inside it, so the findViewById calls below
        // can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_config_table, this, true);
        nameText = findViewById(R.id.tv_config_name);
        valueText = findViewById(R.id.tv_config_text);
        switchButton = findViewById(R.id.sw_config);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ConfigTableView);
        nameText.setText(a.getString(R.styleable.ConfigTableView_ctvName));
        valueText.setText(a.getString(R.styleable.ConfigTableView_ctvText));
        // If the attribute is missing the mode is MODE_TEXT. Any value other than MODE_SWITCH
        // shows the text and hides the switch.
        displayMode = a.getInt(R.styleable.ConfigTableView_ctvDisplayMode, MODE_TEXT);
        // The TypedArray is released only after every attribute has been read; it is not used
        // after this line.
        a.recycle();
        switchButton.setVisibility(displayMode == MODE_SWITCH ? View.VISIBLE : View.GONE);
        valueText.setVisibility(displayMode == MODE_SWITCH ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean performClick() {
        if (displayMode == MODE_SWITCH) {
            // Toggling before super.performClick lets the row's click listener see the switched
            // state.
            switchButton.toggle();
        }
        return super.performClick();
    }

    public void setName(String name) {
        nameText.setText(name);
    }

    /**
     * Sets the text even in switch mode, where the value text is hidden.
     */
    public void setText(CharSequence text) {
        valueText.setText(text);
    }

    public CharSequence getText() {
        return valueText.getText();
    }

    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    public boolean isChecked() {
        return switchButton.isChecked();
    }
}
