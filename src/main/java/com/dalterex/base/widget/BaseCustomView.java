package com.dalterex.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A view made of the layout getLayoutId(), inflated as child 0. initView() runs once, when the
 * view has been inflated from XML or first attached, so subclass fields exist by then.
 */
public abstract class BaseCustomView extends FrameLayout {

    protected final Context mContext;
    private boolean initialized;

    public BaseCustomView(@NonNull Context context) {
        this(context, null);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseCustomView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
    }

    public abstract int getLayoutId();

    public abstract void initView();

    /** Called when the view's screen closes it. */
    public void onClose() {
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initOnce();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initOnce();
    }

    private void initOnce() {
        if (!initialized) {
            initialized = true;
            initView();
        }
    }
}
