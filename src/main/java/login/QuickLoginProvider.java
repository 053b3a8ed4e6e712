/*
 * Supplies a quick-login client for an activity from the QuickLoginService registered with
 * ServiceManager. It returns null when AppInfo.isOverseas() is true or no service is registered,
 * so callers must check for null.
 */
package login;

import com.dalterex.app.core.modules.account.model.IQuickLoginClient;
import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.base.ui.activity.BaseActivity;
import com.xiaojinzi.component.impl.service.ServiceManager;

import loginservice.QuickLoginService;

public class QuickLoginProvider {
    public static IQuickLoginClient getQuickLoginClient(BaseActivity activity) {
        if (AppInfo.isOverseas()) return null;
        QuickLoginService quikeLoginService = ServiceManager.get(QuickLoginService.class);
        if (quikeLoginService != null) {
            return quikeLoginService.createClient(activity);
        }
        return null;
    }
}
