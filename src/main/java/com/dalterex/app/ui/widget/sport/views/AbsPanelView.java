/*
 * Ties a panel view to the lifecycle of the activity it is created in. When the context is a
 * BaseActivity, the constructor registers a lifecycle observer that forwards start, stop and
 * destroy to overridable no-op hooks, and panelHost reports whether that lifecycle is at least
 * STARTED. With any other context no hooks run and panelHost always answers false.
 */
package com.dalterex.app.ui.widget.sport.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.dalterex.base.ui.activity.BaseActivity;

/**
 * A sport panel shown over a camera screen. It follows the host activity: onActivityStart,
 * onActivityStop and onDestroy run with the host's start, stop and destroy.
 */
public abstract class AbsPanelView extends FrameLayout {

    /** The activity the panel is shown in. */
    public interface PanelHost {
        /** True while the host is started (visible). */
        boolean isActive();
    }

    public final PanelHost panelHost;

    public AbsPanelView(Context context) {
        this(context, null);
    }

    public AbsPanelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsPanelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            // Reads the lifecycle on each call, so the answer follows the activity's current state
            // rather than its state at construction.
            panelHost = () -> activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
            // The lifecycle brings an observer added after the activity has started up to the
            // current state. So onActivityStart can run during this constructor, before a
            // subclass's own fields are set.
            activity.getLifecycle().addObserver(new DefaultLifecycleObserver() {
                @Override
                public void onStart(@NonNull LifecycleOwner owner) {
                    onActivityStart(activity);
                }

                @Override
                public void onStop(@NonNull LifecycleOwner owner) {
                    onActivityStop(activity);
                }

                @Override
                public void onDestroy(@NonNull LifecycleOwner owner) {
                    AbsPanelView.this.onDestroy(activity);
                }
            });
        } else {
            panelHost = () -> false;
        }
    }

    /**
     * Empty hooks for subclasses; each receives the host activity.
     */
    public void onActivityStart(BaseActivity activity) {
    }

    public void onActivityStop(BaseActivity activity) {
    }

    public void onDestroy(BaseActivity activity) {
    }
}
