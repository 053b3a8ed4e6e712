package com.dalterex.app.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/** The "hold to stop" bar of a recording: a long press ends it (true), a short tap does not (false). */
public class TerminateBar extends AppCompatTextView {

    public interface OnTerminateListener {
        void onTerminate(boolean terminated);
    }

    private OnTerminateListener listener;

    public TerminateBar(Context context) {
        this(context, null);
    }

    public TerminateBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(v -> notifyTerminate(false));
        setOnLongClickListener(v -> {
            notifyTerminate(true);
            return true;
        });
    }

    public void setOnTerminateListener(OnTerminateListener listener) {
        this.listener = listener;
    }

    private void notifyTerminate(boolean terminated) {
        if (listener != null) {
            listener.onTerminate(terminated);
        }
    }
}
