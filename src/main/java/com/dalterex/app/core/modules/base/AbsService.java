package com.dalterex.app.core.modules.base;

import android.content.Context;

/** An SDK module: created with the app context, then init() at start and initDelay() after it. */
public abstract class AbsService {

    protected final String TAG = getClass().getSimpleName();

    protected final Context context;

    public AbsService(Context context) {
        this.context = context;
    }

    public abstract void init();

    public abstract void initDelay();

    public abstract void onDestroy();
}
