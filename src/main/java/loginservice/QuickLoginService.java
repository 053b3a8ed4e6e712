package loginservice;

import com.dalterex.app.core.modules.account.model.IQuickLoginClient;
import com.dalterex.base.ui.activity.BaseActivity;

/** The carrier one-tap login, registered with the router when a build has it (this one does not). */
public interface QuickLoginService {
    IQuickLoginClient createClient(BaseActivity activity);
}
