/*
 * Builds a vertical pair of buttons in code, share above cancel. The share type is fixed at
 * construction and handed to the share listener on each tap. What cancel does is left entirely to
 * the caller's listener.
 */
package com.dalterex.app.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dalterex.app.R;

/** The share sheet's view: a share button (reports the share type) and a cancel button. */
public class ShareViewLayout extends LinearLayout {

    public interface ShareInfoListener {
        void onShare(int shareType);
    }

    private final Button cancel;
    private final Button share;
    private final int shareType;

    public ShareViewLayout(Context context, int shareType) {
        super(context);
        this.shareType = shareType;
        setOrientation(VERTICAL);
        share = new Button(context);
        share.setText(R.string.comm_btn_share);
        cancel = new Button(context);
        cancel.setText(R.string.comm_btn_cancel);
        addView(share);
        addView(cancel);
    }

    public void setCancelOnClickListener(View.OnClickListener listener) {
        cancel.setOnClickListener(listener);
    }

    public void setShareInfoListenser(ShareInfoListener listener) {
        // Setting a listener again replaces the earlier one, since the button keeps a single click
        // listener.
        share.setOnClickListener(v -> listener.onShare(shareType));
    }
}
