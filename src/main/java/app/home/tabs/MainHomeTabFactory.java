package app.home.tabs;

import com.dalterex.app.R;
import com.dalterex.app.core.modules.base.model.FragmentCommonTab;
import com.dalterex.app.ui.activity.fragment.AlbumFragment;
import com.dalterex.app.ui.activity.fragment.CameraTabFragment;
import com.dalterex.app.ui.activity.fragment.MeTabFragment;
import com.dalterex.base.ui.activity.BaseActivity;

/** The main screen's tabs: camera, album, me. */
public class MainHomeTabFactory implements HomeTabFactory {

    @Override
    public FragmentCommonTab createFirstTab(BaseActivity baseActivity) {
        return new FragmentCommonTab(R.string.main_tab_camera, new CameraTabFragment().init(baseActivity));
    }

    @Override
    public FragmentCommonTab createSecondTab(BaseActivity baseActivity) {
        return new FragmentCommonTab(R.string.main_tab_album, new AlbumFragment().init(baseActivity));
    }

    @Override
    public FragmentCommonTab createThirdTab(BaseActivity baseActivity) {
        return new FragmentCommonTab(R.string.main_tab_more, new MeTabFragment().init(baseActivity));
    }
}
