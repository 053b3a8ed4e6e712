/*
 * Creates three FragmentCommonTab instances, one method per tab slot, each built for the
 * BaseActivity that hosts it.
 */
package app.home.tabs;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

public interface HomeTabFactory {
    FragmentCommonTab createFirstTab(BaseActivity baseActivity);

    FragmentCommonTab createSecondTab(BaseActivity baseActivity);

    FragmentCommonTab createThirdTab(BaseActivity baseActivity);
}
