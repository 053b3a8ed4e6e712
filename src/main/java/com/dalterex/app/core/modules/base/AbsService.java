package com.dalterex.app.core.modules.base;

import android.content.Context;

/**
 * An SDK module: created with the app context, then init() at start and initDelay() after it.
 * A module with nothing to do at one of these steps leaves it out.
 */
public abstract class AbsService {

    protected final String TAG = getClass().getSimpleName();

    protected final Context context;

    public AbsService(Context context) {
        this.context = context;
    }

    public void init() {
    }

    public void initDelay() {
    }

    public void onDestroy() {
    }
}
