/*
 * Holds one feedback accessor and one message accessor, built with the service and shared through
 * final fields for callers to use directly.
 */
package com.dalterex.app.core.modules.msger.service;

import android.content.Context;

import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.msger.db.FeedbackNao;
import com.dalterex.app.core.modules.msger.db.MessageNao;

/** Messages and feedback. */
public class MsgerService extends AbsService {

    public final FeedbackNao feedbackNao = new FeedbackNao();
    public final MessageNao messageNao = new MessageNao();

    /**
     * Only AbsService receives the context; both accessors are built without arguments.
     */
    public MsgerService(Context context) {
        super(context);
    }
}
