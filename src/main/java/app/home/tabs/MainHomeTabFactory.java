/*
 * Builds the main screen's three tabs. Each tab pairs a string resource for its label with a
 * fragment that is initialised with the same activity. Only the first tab depends on the theme.
 */
package app.home.tabs;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.fragment.AlbumFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.app.ui.activity.fragment.v1.HomeV1Fragment;
import com.dalterex.base.ui.activity.BaseActivity;

import app.oem.OemUtils;

/** The main screen's tabs: camera (inside the V1 home in theme-V1 apps), album, me. */
public class MainHomeTabFactory implements HomeTabFactory {

    @Override
    public FragmentCommonTab createFirstTab(BaseActivity baseActivity) {
        // The label stays main_tab_camera whichever fragment fills the tab.
        return new FragmentCommonTab(R.string.main_tab_camera, OemUtils.isThemeV1()
                ? new HomeV1Fragment().init(baseActivity) : new CameraTabFragment().init(baseActivity));
    }

    @Override
    public FragmentCommonTab createSecondTab(BaseActivity baseActivity) {
        return new FragmentCommonTab(R.string.main_tab_album, new AlbumFragment().init(baseActivity));
    }

    @Override
    public FragmentCommonTab createThirdTab(BaseActivity baseActivity) {
        // This tab is labelled main_tab_more while it holds MeTabFragment.
        return new FragmentCommonTab(R.string.main_tab_more, new MeTabFragment().init(baseActivity));
    }
}
