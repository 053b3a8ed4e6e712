/*
 * Quick-login contract: start or retry authorization with a callback action, then destroy.
 */
package com.dalterex.app.core.modules.account.model;

import callback.Action;

public interface IQuickLoginClient {

    void loginAuth(Action action);

    void reLoginAuth(Action action);

    /**
     * 销毁
     */
    void destroy();
}
