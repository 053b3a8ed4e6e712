/*
 * Contract that builds the home, media, settings and device FragmentCommonTab instances, each for
 * a given BaseActivity.
 */
package app.tabs;

import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.base.ui.activity.BaseActivity;

public interface TabFactory {
    FragmentCommonTab createHomeTab(BaseActivity activity);
    FragmentCommonTab createMediaTab(BaseActivity activity);
    FragmentCommonTab createSettingsTab(BaseActivity activity);
    FragmentCommonTab createDeviceTab(BaseActivity activity);
}
