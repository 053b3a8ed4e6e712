/*
 * Shows an album screen as a tab fragment: one AlbumListLayout page per file category (video,
 * image, audio, urgent, park, race, pip) inside a ViewPager, with a top bar of tab views. The mode
 * field decides which layout classes setupViews builds: local ones for 0, cloud ones for 2 and 3,
 * and remote ones for any other value. initView registers on EventBus, builds the views and pages,
 * then binds listeners, and a simulated tab click picks the first page. Tab clicks and page swipes
 * both run through selectTab, which keeps currentIndex, tab styling and the select button in step.
 * Selection events from every page come back through one shared listener, and refreshEditUi
 * switches the top bar between browsing and selecting.
 */
package com.dalterex.app.ui.activity.fragment;

import android.content.Intent;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dalterex.app.R;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.ui.activity.LocalAlbumActivity;
import com.dalterex.app.ui.activity.MainActivity;
import com.dalterex.app.ui.handler.AbsHandlerViewLayout;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.cloud.CloudAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumImageViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumListLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumPipViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumUrgentViewLayout;
import com.dalterex.app.ui.handler.album.local.LocalAlbumVideoViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumAudioViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumParkViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRaceViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumRecycleViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumSnapshotViewLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumUrgentViewLayout;
import com.dalterex.app.ui.widget.viewpager.MyViewPager;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.ui.fragment.BaseTabFragment;

import app.timer.CollectionUtils;
import app.timer.IntentExtras;

import container.AppContainer;

import app.device.util.SocUtils;

import app.membership.DensityUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import util.Logger;

import app.oem.OemUtils;

import org.greenrobot.eventbus.ThreadMode;

import app.util.PermissionUtils;
import app.util.TextViewDrawableUtil;

/**
 * A single onClick handles the select-all text, the select button, the into-album button and every
 * tab view, choosing the action by view id.
 */
public class AlbumFragment extends BaseTabFragment implements View.OnClickListener {
    /**
     * The album constants are the values that mode is compared against: 0 builds local layouts, 2
     * and 3 build cloud layouts, and every other value, 1 included, takes the remote branch of
     * setupViews.
     */
    public static final int CAMERA_ALBUM = 1;
    public static final int CLOUD_ALBUM = 2;
    public static final int CLOUD_DEVICE = 3;
    /**
     * Same value as the literal intent extra key read in bindClickListeners and written in
     * launchLocalAlbum.
     */
    public static final String INDEX_TAB = "index_tab";
    public static final String TAG = "AlbumFragment";
    public static final int LCOAL_ALBUM = 0;
    /**
     * Copy of the last selectAll flag reported by a page; it decides whether toggleSelectAll
     * clears or selects, and which label refreshEditUi shows.
     */
    public boolean allSelected;
    public TextView audioTab;
    public ViewGroup topBarGroup;
    public LinearLayout tabLayout;
    public TextView selectAllText;
    public ImageView backButton;
    public ViewGroup remindTitleGroup;
    public TextView pipTab;
    /**
     * Optional host callback; null until setSelectionListener is called and reset to null in
     * onDestroyView, so every use checks for null first.
     */
    public SelectionCallback selectionListener;
    /**
     * Must be set before initView, because setupViews reads it once to choose the layout classes
     * and tab labels.
     */
    public int mode = 0;
    public TextView imageTab;
    public TextView sdSwitchButton;
    /**
     * Pages in pager order, so an index here equals a pager position; only enabled categories are
     * added. It becomes null in onDestroyView if it held any pages.
     */
    public List<AlbumListLayout> layouts = new ArrayList<>();
    public TextView raceTab;
    /**
     * Built only in the remote branch of setupViews, so it stays null for modes 0, 2 and 3.
     */
    public AlbumListLayout raceLayout;
    /**
     * Position in layouts of the page in front; set by selectTab and read by the select, launch
     * and event-bus paths.
     */
    public int currentIndex;
    /**
     * Host preference for the top bar; refreshEditUi still shows the bar while selectMode is on.
     */
    public boolean topBarVisible = true;
    public boolean selectMode;
    public TextView urgentTab;
    public TextView intoAlbumAttention;
    public TextView titleText;
    public TextView videoTab;
    public TextView parkTab;
    public MyViewPager pagerContainer;
    /**
     * Built only in mode 0; the remote branch leaves it null, which bindClickListeners uses to
     * choose between the pip and race tabs for start index 4.
     */
    public AlbumListLayout pipLayout;
    public TextView selectButton;
    /**
     * Created only when isAudioEnabled returned true during setupViews.
     */
    @Nullable
    public AlbumListLayout audioLayout;
    public TextView intoAlbumButton;
    public AlbumListLayout imageLayout;
    public AlbumListLayout videoLayout;
    public AlbumListLayout urgentLayout;
    public AlbumListLayout parkLayout;
    /**
     * Every page shares this listener. The flags are stored before refreshEditUi runs, so the top
     * bar is drawn from the state the page just reported.
     */
    public final AlbumListLayout.OnFileSelectListener fileSelectListener = new AlbumListLayout.OnFileSelectListener() {
        @Override
        public void onFileSelected(int count, boolean selectMode, boolean selectAll) {
            AlbumFragment.this.allSelected = selectAll;
            AlbumFragment.this.selectMode = selectMode;
            AlbumFragment.this.refreshEditUi();
            if (AlbumFragment.this.selectionListener != null) {
                AlbumFragment.this.selectionListener.onSelectionChanged(selectMode, selectAll, count);
            }
        }
    };
    /**
     * Also shared by every page. The type callback puts the selected count into the
     * select_file_title string as its first MessageFormat argument; the image and video counts are
     * not used.
     */
    public final AlbumListLayout.OnFileSelectTypeListener fileSelectTypeListener = new AlbumListLayout.OnFileSelectTypeListener() {
        @Override
        public void onTypeSelected(int count, int imageCount, int videoCount) {
            AlbumFragment.this.titleText.setText(MessageFormat.format(AlbumFragment.this.getString(R.string.select_file_title), Integer.valueOf(count)));
        }

        @Override
        public void onTypeCleared() {
            // Re-syncs the select button and count callback through refreshCurrent.
            AlbumFragment.this.refreshCurrent();
        }
    };

    /**
     * Host hook: onCountChanged gets the file count of the page in front, and onSelectionChanged
     * mirrors each page's selection report.
     */
    public interface SelectionCallback {
        void onCountChanged(int count);

        void onSelectionChanged(boolean selectMode, boolean allSelected, int count);
    }

    /**
     * Park files are offered only in mode 1, and only when the feature settings support them.
     */
    public boolean isParkEnabled() {
        return this.mode == 1 && AppContainer.getInstance().settings.features.isParkSupported();
    }

    /**
     * Race files need mode 1 and the compact app mode reported by SocUtils.
     */
    public boolean isRaceEnabled() {
        return this.mode == 1 && SocUtils.isCompactAppMode();
    }

    /**
     * Always true, so the image page is always added and its tab always shown.
     */
    public boolean isImageEnabled() {
        return true;
    }

    /**
     * Passes null as the device argument; the result decides both whether the urgent page is added
     * and whether its tab is shown.
     */
    public boolean isUrgentEnabled() {
        return SocUtils.isDisabledDevice(null);
    }

    /**
     * Checked when the audio layout is created and again when the audio tab's visibility is set.
     */
    public boolean isAudioEnabled() {
        return AppContainer.getInstance().settings.features.isAudioSupported();
    }

    /**
     * The returned layout is discarded; the call is made for the side effects of getLayoutAt,
     * which refresh the select button and the count callback. An empty list returns early.
     */
    public void refreshCurrent() {
        if (this.layouts.isEmpty()) {
            return;
        }
        getLayoutAt(this.currentIndex);
    }

    /**
     * Position -1 means the page is found by the tab view id, as onClick does; any other position
     * comes from the pager, and its tab id is taken from the layout. The page-change path passes
     * scrollViewPager false because the pager is already on that page.
     */
    public final void selectTab(int tabId, int position, boolean scrollViewPager) {
        // Tab changes are ignored while selecting, so the page being selected on stays in front.
        if (this.selectMode) {
            return;
        }
        // Fallback when no page carries tabId, for example a tab whose page was not added: styling
        // and the count then come from page 0, while currentIndex keeps its old value.
        AlbumListLayout selectedLayout = this.layouts.get(0);
        if (position == -1) {
            // look the page up by the id of its tab view
            int index = 0;
            for (AlbumListLayout layout : this.layouts) {
                if (tabId == layout.tabIndex) {
                    this.currentIndex = index;
                    selectedLayout = layout;
                    break;
                }
                index++;
            }
        } else {
            selectedLayout = this.layouts.get(position);
            tabId = selectedLayout.tabIndex;
            this.currentIndex = position;
        }
        updateTabStyles(tabId);
        // The select button appears only when the chosen page has at least one file.
        this.selectButton.setVisibility(selectedLayout.getFileCount() > 0 ? View.VISIBLE : View.GONE);
        SelectionCallback selectionCallback = this.selectionListener;
        if (selectionCallback != null) {
            selectionCallback.onCountChanged(selectedLayout.getFileCount());
        }
        if (scrollViewPager) {
            this.pagerContainer.setCurrentItem(this.currentIndex, true);
        }
    }

    /**
     * getLayoutAt returns null when currentIndex is out of range, and it also refreshes the select
     * button and count before the selection changes.
     */
    public final void toggleSelectAll() {
        AlbumListLayout layout = getLayoutAt(this.currentIndex);
        if (layout == null) {
            return;
        }
        if (this.allSelected) {
            layout.onClearSelection();
        } else {
            layout.onSelectAll();
        }
    }

    /**
     * Cancels selection on a page that is editing, and otherwise starts it with a null view.
     * selectMode is copied from the page afterwards, so the fragment follows the state the page
     * ended in.
     */
    public void toggleSelectMode() {
        AlbumListLayout layout = getLayoutAt(this.currentIndex);
        if (layout == null) {
            return;
        }
        if (layout.editMode) {
            layout.onCancelSelect();
        } else {
            layout.onViewClick(null);
        }
        this.selectMode = layout.editMode;
        refreshEditUi();
    }

    /**
     * Select state: select-all label, cancel text, and tabs, back button and remind group hidden.
     * Browse state restores them, and the title follows mode. Both states remove the select
     * button's drawables.
     */
    public final void refreshEditUi() {
        if (this.selectMode) {
            this.selectAllText.setVisibility(View.VISIBLE);
            this.selectAllText.setText(getString(this.allSelected ? R.string.album_fragment_select_file_un_select : R.string.comm_btn_check_all));
            this.selectButton.setText(getString(R.string.comm_btn_cancel));
            TextViewDrawableUtil.clearDrawables(this.baseActivity, this.selectAllText);
            TextViewDrawableUtil.clearDrawables(this.baseActivity, this.selectButton);
            this.tabLayout.setVisibility(View.GONE);
            this.backButton.setVisibility(View.GONE);
            this.remindTitleGroup.setVisibility(View.GONE);
        } else {
            this.tabLayout.setVisibility(View.VISIBLE);
            this.backButton.setVisibility(View.VISIBLE);
            // The remind group is only shown in mode 1, outside select mode.
            this.remindTitleGroup.setVisibility(this.mode == 1 ? View.VISIBLE : View.GONE);
            this.selectAllText.setVisibility(View.GONE);
            this.selectButton.setText(getString(R.string.share_already_select));
            // Mode 0 uses the album title, mode 2 the cloud album title, and every other mode, 1
            // and 3 included, the camera album title.
            this.titleText.setText(getString(this.mode == 0 ? R.string.main_tab_album : this.mode == 2 ? R.string.devnet_btn_cloud_album : R.string.btn_camera_album));
            TextViewDrawableUtil.clearDrawables(this.baseActivity, this.selectButton);
        }
        // Swiping is turned off while selecting, so the selection cannot be carried to another
        // page.
        this.pagerContainer.setScrollEnable(!this.selectMode);
        // Shown while selecting even when the host asked for it to be hidden with
        // setTopBarVisible(false).
        this.topBarGroup.setVisibility(this.topBarVisible || this.selectMode ? View.VISIBLE : View.GONE);
    }

    /**
     * Casts every child of tabLayout to TextView, so the tab row must hold only TextViews. The tab
     * whose id matches is made bold, coloured, and given a right-hand circle drawable; all others
     * are reset.
     */
    public final void updateTabStyles(int selectTabId) {
        for (int i = 0; i < this.tabLayout.getChildCount(); i++) {
            TextView textView = (TextView) this.tabLayout.getChildAt(i);
            float fontWidth = getResources().getDimension(R.dimen.dp_3);
            if (textView != null) {
                if (textView.getId() == selectTabId) {
                    textView.getPaint().setFakeBoldText(true);
                    textView.setTextColor(ContextCompat.getColor(this.baseActivity, R.color.widget_home_pager_tab_text_select_color_0));
                    // The dp_3 dimension is read in pixels, turned into dp by px2dp, and turned
                    // back into pixels by applyDimension with unit 1
                    // (TypedValue.COMPLEX_UNIT_DIP). The padding therefore ends up close to dp_3's
                    // own pixel size.
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, DensityUtil.px2dp(this.baseActivity, fontWidth), getResources().getDisplayMetrics()));
                    TextViewDrawableUtil.setDrawableRight(this.baseActivity, textView, R.drawable.album_tab_selected_circle);
                } else {
                    textView.getPaint().setFakeBoldText(false);
                    textView.setTextColor(ContextCompat.getColor(this.baseActivity, R.color.color_font_normal));
                    // Zero dp padding, paired with the removed drawable, so unselected tabs take
                    // no extra space.
                    textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(1, 0.0f, getResources().getDisplayMetrics()));
                    TextViewDrawableUtil.clearDrawables(this.baseActivity, textView);
                }
            }
        }
    }

    /**
     * Starts loading each page. Video always loads; image and urgent load when their checks pass;
     * park, race and pip load only when built and enabled; audio loads whenever it was built. Must
     * run after setupViews, since the video and urgent fields are used without null checks.
     */
    @Override
    public void initData() {
        this.videoLayout.onRefresh();
        if (isImageEnabled()) {
            this.imageLayout.onRefresh();
        }
        if (isUrgentEnabled()) {
            this.urgentLayout.onRefresh();
        }
        if (this.parkLayout != null && isParkEnabled()) {
            this.parkLayout.onRefresh();
        }
        if (this.raceLayout != null && isRaceEnabled()) {
            this.raceLayout.onRefresh();
        }
        if (this.pipLayout != null && OemUtils.isPipSupported()) {
            this.pipLayout.onRefresh();
        }
        AlbumListLayout albumListLayout = this.audioLayout;
        if (albumListLayout != null) {
            albumListLayout.onRefresh();
        }
    }

    /**
     * The order matters: the fields must be set by setupViews before bindClickListeners uses them,
     * and the final performClick there goes through selectTab, which needs the filled layouts
     * list.
     */
    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        setupViews();
        bindClickListeners();
    }

    /**
     * In select mode, back first clears a full selection; when nothing is fully selected it leaves
     * select mode. Both cases return true so the host does not handle the press; outside select
     * mode it returns false.
     */
    @Override
    public boolean onBackPressed() {
        if (this.selectMode) {
            if (this.allSelected) {
                toggleSelectAll();
            } else {
                toggleSelectMode();
            }
            return true;
        }
        return false;
    }

    /**
     * Only stores the flag; it takes effect the next time setupViews or refreshEditUi runs.
     */
    public void setTopBarVisible(boolean visible) {
        this.topBarVisible = visible;
    }

    public void setSelectionListener(SelectionCallback listener) {
        this.selectionListener = listener;
    }

    /**
     * The SD switch button is registered as well, but no case matches its id, so its clicks fall
     * through to default and do nothing.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_album_all_select:
                toggleSelectAll();
                return;
            case R.id.btn_into_album:
                // Asks for storage permission; opening the local album runs on success, and the
                // static flag reset runs on the other path.
                PermissionUtils.requestStoragePermission(this.baseActivity, () -> launchLocalAlbum(), () -> resetStoragePermissionFlag());
                return;
            case R.id.btn_album_select:
                toggleSelectMode();
                return;
            case R.id.btn_album_video:
            case R.id.btn_album_urgent:
            case R.id.btn_album_image:
            case R.id.btn_album_park:
            case R.id.btn_album_race:
            case R.id.btn_album_pip:
            case R.id.btn_album_audio:
                selectTab(view.getId(), -1, true);
                return;
            default:
        }
    }

    /**
     * Forwards the selectedIndex of the page in front as the index_tab extra, changing 3 to 0:
     * selectedIndex 3 sends 0, while 1 sends 1 as it is.
     */
    private void launchLocalAlbum() {
        Intent intent = new Intent(this.baseActivity, LocalAlbumActivity.class);
        int tabIndex = this.layouts.get(this.currentIndex).selectedIndex;
        intent.putExtra("index_tab", tabIndex == 3 ? 0 : tabIndex);
        startActivity(intent);
    }

    /**
     * Static because it only touches the static BaseActivity flag, so the permission callback can
     * run it without fragment state.
     */
    public static void resetStoragePermissionFlag() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    /**
     * Unregisters from EventBus and drops the host callback, then destroys each built page and
     * nulls its field. The list is cleared and set to null only when it held pages, which is why
     * getCount checks for null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        this.selectionListener = null;
        AbsHandlerViewLayout albumListLayout = this.videoLayout;
        if (albumListLayout != null) {
            albumListLayout.onDestroy();
            this.videoLayout = null;
        }
        AbsHandlerViewLayout albumListLayout2 = this.imageLayout;
        if (albumListLayout2 != null) {
            albumListLayout2.onDestroy();
            this.imageLayout = null;
        }
        AbsHandlerViewLayout albumListLayout3 = this.urgentLayout;
        if (albumListLayout3 != null) {
            albumListLayout3.onDestroy();
            this.urgentLayout = null;
        }
        AbsHandlerViewLayout albumListLayout4 = this.parkLayout;
        if (albumListLayout4 != null) {
            albumListLayout4.onDestroy();
            this.parkLayout = null;
        }
        AbsHandlerViewLayout albumListLayout5 = this.raceLayout;
        if (albumListLayout5 != null) {
            albumListLayout5.onDestroy();
            this.raceLayout = null;
        }
        AbsHandlerViewLayout albumListLayout6 = this.pipLayout;
        if (albumListLayout6 != null) {
            albumListLayout6.onDestroy();
            this.pipLayout = null;
        }
        AbsHandlerViewLayout albumListLayout7 = this.audioLayout;
        if (albumListLayout7 != null) {
            albumListLayout7.onDestroy();
            this.audioLayout = null;
        }
        List<AlbumListLayout> list = this.layouts;
        if (list != null && !list.isEmpty()) {
            this.layouts.clear();
            this.layouts = null;
        }
    }

    /**
     * Forwards the pause to every page that was built; the unbuilt optional pages are null and are
     * skipped.
     */
    @Override
    public void onPause() {
        super.onPause();
        AbsHandlerViewLayout albumListLayout = this.videoLayout;
        if (albumListLayout != null) {
            albumListLayout.onPause();
        }
        AbsHandlerViewLayout albumListLayout2 = this.imageLayout;
        if (albumListLayout2 != null) {
            albumListLayout2.onPause();
        }
        AbsHandlerViewLayout albumListLayout3 = this.urgentLayout;
        if (albumListLayout3 != null) {
            albumListLayout3.onPause();
        }
        AbsHandlerViewLayout albumListLayout4 = this.parkLayout;
        if (albumListLayout4 != null) {
            albumListLayout4.onPause();
        }
        AbsHandlerViewLayout albumListLayout5 = this.raceLayout;
        if (albumListLayout5 != null) {
            albumListLayout5.onPause();
        }
        AbsHandlerViewLayout albumListLayout6 = this.pipLayout;
        if (albumListLayout6 != null) {
            albumListLayout6.onPause();
        }
        AbsHandlerViewLayout albumListLayout7 = this.audioLayout;
        if (albumListLayout7 != null) {
            albumListLayout7.onPause();
        }
    }

    /**
     * Runs on the main thread. Only message id 198918 is acted on, and only when the page in front
     * is a LocalAlbumListLayout, which then reloads its files with both flags true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        Logger.info(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        if (msg.msgId == 198918 && this.layouts.get(this.currentIndex) instanceof LocalAlbumListLayout) {
            LocalAlbumListLayout layout = (LocalAlbumListLayout) this.layouts.get(this.currentIndex);
            if (layout != null) {
                layout.reloadFiles(true, true);
            }
        }
    }

    /**
     * Mirror of onPause: each built page is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        AbsHandlerViewLayout albumListLayout = this.videoLayout;
        if (albumListLayout != null) {
            albumListLayout.onResume();
        }
        AbsHandlerViewLayout albumListLayout2 = this.imageLayout;
        if (albumListLayout2 != null) {
            albumListLayout2.onResume();
        }
        AbsHandlerViewLayout albumListLayout3 = this.urgentLayout;
        if (albumListLayout3 != null) {
            albumListLayout3.onResume();
        }
        AbsHandlerViewLayout albumListLayout4 = this.parkLayout;
        if (albumListLayout4 != null) {
            albumListLayout4.onResume();
        }
        AbsHandlerViewLayout albumListLayout5 = this.raceLayout;
        if (albumListLayout5 != null) {
            albumListLayout5.onResume();
        }
        AbsHandlerViewLayout albumListLayout6 = this.pipLayout;
        if (albumListLayout6 != null) {
            albumListLayout6.onResume();
        }
        AbsHandlerViewLayout albumListLayout7 = this.audioLayout;
        if (albumListLayout7 != null) {
            albumListLayout7.onResume();
        }
    }

    /**
     * All modes inflate the same layout; setupViews changes labels and visibility afterwards.
     */
    @Override
    public View onBindView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.activity_local_album, container, false);
    }

    /**
     * Returns null when getOrNull finds nothing at that position. A found page also updates the
     * select button's visibility from its file count and reports that count to the host callback.
     */
    @Nullable
    public final AlbumListLayout getLayoutAt(int position) {
        AlbumListLayout layout = CollectionUtils.getOrNull(this.layouts, position);
        if (layout == null) {
            return null;
        }
        this.selectButton.setVisibility(layout.getFileCount() > 0 ? View.VISIBLE : View.GONE);
        SelectionCallback selectionCallback = this.selectionListener;
        if (selectionCallback != null) {
            selectionCallback.onCountChanged(layout.getFileCount());
        }
        return layout;
    }

    /**
     * Registers the shared click and selection listeners, then picks the start page from the
     * index_tab extra, default 0. Values map as 2 urgent, 1 image, 0 video, 4 pip when a pip
     * layout exists and race otherwise, 5 audio, and any other value park. Through selectTab, a
     * tab whose page was not added shows page 0.
     */
    public final void bindClickListeners() {
        this.selectAllText.setOnClickListener(this);
        this.selectButton.setOnClickListener(this);
        this.sdSwitchButton.setOnClickListener(this);
        this.videoTab.setOnClickListener(this);
        this.urgentTab.setOnClickListener(this);
        this.imageTab.setOnClickListener(this);
        this.parkTab.setOnClickListener(this);
        this.raceTab.setOnClickListener(this);
        this.pipTab.setOnClickListener(this);
        this.audioTab.setOnClickListener(this);
        this.imageLayout.setOnFileSelectListener(this.fileSelectListener);
        this.imageLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        AlbumListLayout albumListLayout2 = this.parkLayout;
        if (albumListLayout2 != null) {
            albumListLayout2.setOnFileSelectListener(this.fileSelectListener);
            this.parkLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        }
        AlbumListLayout albumListLayout3 = this.raceLayout;
        if (albumListLayout3 != null) {
            albumListLayout3.setOnFileSelectListener(this.fileSelectListener);
            this.raceLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        }
        AlbumListLayout albumListLayout4 = this.pipLayout;
        if (albumListLayout4 != null) {
            albumListLayout4.setOnFileSelectListener(this.fileSelectListener);
            this.pipLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        }
        AlbumListLayout albumListLayout5 = this.audioLayout;
        if (albumListLayout5 != null) {
            albumListLayout5.setOnFileSelectListener(this.fileSelectListener);
            this.audioLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        }
        this.videoLayout.setOnFileSelectListener(this.fileSelectListener);
        this.videoLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        this.urgentLayout.setOnFileSelectListener(this.fileSelectListener);
        this.urgentLayout.setOnFileSelectTypeListener(this.fileSelectTypeListener);
        this.intoAlbumButton.setOnClickListener(this);
        int index = this.baseActivity.getIntent().getIntExtra("index_tab", 0);
        if (index == 2) {
            this.urgentTab.performClick();
        } else if (index == 1) {
            this.imageTab.performClick();
        } else if (index == 0) {
            this.videoTab.performClick();
        } else if (index == 4 && this.pipLayout != null) {
            this.pipTab.performClick();
        } else if (index == 4) {
            this.raceTab.performClick();
        } else if (index == 5) {
            this.audioTab.performClick();
        } else {
            this.parkTab.performClick();
        }
    }

    /**
     * Swipes reach selectTab with tab id -1 and the new position, so tab styling and currentIndex
     * follow the pager.
     */
    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        public PageChangeListener() {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            AlbumFragment.this.selectTab(-1, position, false);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }

    /**
     * The pages are the AlbumListLayout views themselves, so the object instantiateItem returns is
     * the view, and isViewFromObject only compares them.
     */
    public class AlbumPagerAdapter extends PagerAdapter {
        @Override
        public int getItemPosition(Object object) {
            for (int i = 0; i < AlbumFragment.this.layouts.size(); i++) {
                if (AlbumFragment.this.layouts.get(i).equals(object)) {
                    return i;
                }
            }
            return 0;
        }

        @Override
        public void finishUpdate(View container) {
        }

        /**
         * A null list, as left by onDestroyView, counts as no pages.
         */
        @Override
        public int getCount() {
            List<AlbumListLayout> list = AlbumFragment.this.layouts;
            if (list != null) {
                return list.size();
            }
            return 0;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return AlbumFragment.this.layouts.get(position).title;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        /**
         * No pager state is saved, and restoreState ignores whatever it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }

        /**
         * Adds the layout's own view to the container; destroyItem removes it again, because a
         * view can have only one parent.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.info(TAG, "position=" + position);
            View view = getPageView(position);
            container.addView(view);
            return view;
        }

        public final View getPageView(int position) {
            return AlbumFragment.this.layouts.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void setPrimaryItem(View container, int position, Object object) {
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * Finds the views, builds the pages for the current mode, and then prepares each built page
     * with onIntentResult and onEdit. Enabled pages are appended in the order video, image, audio,
     * urgent, park, race, pip, with each tab's visibility matching. For example, mode 0 with
     * audio, urgent and pip all on gives video 0, image 1, audio 2, urgent 3, pip 4.
     */
    public void setupViews() {
        // The back button is hidden when hosted in MainActivity and shown in any other activity.
        boolean isMainActivity = this.baseActivity instanceof MainActivity;
        this.selectAllText = (TextView) findViewById(R.id.tv_album_all_select);
        this.backButton = (ImageView) findViewById(R.id.iv_album_back);
        this.titleText = (TextView) findViewById(R.id.tv_album_title);
        this.selectButton = (TextView) findViewById(R.id.btn_album_select);
        TextView textView = (TextView) findViewById(R.id.btn_album_sd_switch);
        this.sdSwitchButton = textView;
        // The SD switch button is hidden in every mode.
        textView.setVisibility(View.GONE);
        this.backButton.setVisibility(isMainActivity ? View.GONE : View.VISIBLE);
        this.topBarGroup = (ViewGroup) findViewById(R.id.rl_top_bar);
        this.topBarGroup.setVisibility(this.topBarVisible ? View.VISIBLE : View.GONE);
        this.intoAlbumButton = (TextView) findViewById(R.id.btn_into_album);
        this.intoAlbumAttention = (TextView) findViewById(R.id.tv_into_album_attention);
        this.tabLayout = (LinearLayout) findViewById(R.id.ll_tab_layout);
        this.videoTab = (TextView) findViewById(R.id.btn_album_video);
        this.imageTab = (TextView) findViewById(R.id.btn_album_image);
        this.urgentTab = (TextView) findViewById(R.id.btn_album_urgent);
        this.parkTab = (TextView) findViewById(R.id.btn_album_park);
        this.raceTab = (TextView) findViewById(R.id.btn_album_race);
        this.pipTab = (TextView) findViewById(R.id.btn_album_pip);
        this.audioTab = (TextView) findViewById(R.id.btn_album_audio);
        this.remindTitleGroup = (ViewGroup) findViewById(R.id.ll_remind_title);
        this.remindTitleGroup.setVisibility(View.GONE);
        this.pagerContainer = (MyViewPager) findViewById(R.id.fl_album_container);
        int i = this.mode;
        if (i == 0) {
            this.videoLayout = new LocalAlbumVideoViewLayout(this.baseActivity);
            this.videoLayout.tabIndex = R.id.btn_album_video;
            this.imageLayout = new LocalAlbumImageViewLayout(this.baseActivity);
            this.imageLayout.tabIndex = R.id.btn_album_image;
            this.urgentLayout = new LocalAlbumUrgentViewLayout(this.baseActivity);
            this.urgentLayout.tabIndex = R.id.btn_album_urgent;
            this.pipLayout = new LocalAlbumPipViewLayout(this.baseActivity);
            this.pipLayout.tabIndex = R.id.btn_album_pip;
            if (isAudioEnabled()) {
                this.audioLayout = new LocalAlbumAudioViewLayout(this.baseActivity);
                this.audioLayout.tabIndex = R.id.btn_album_audio;
            }
        } else if (i == 2 || i == 3) {
            // The cloud pages take the DeviceCloud held in the activity's intent extras. Mode 2
            // marks them as cloud album pages; mode 3 instead relabels the title and the video,
            // image, urgent and park tabs.
            DeviceCloud deviceCloud = (DeviceCloud) IntentExtras.get(this.baseActivity);
            boolean isCloudAlbum = this.mode == 2;
            this.videoLayout = new CloudAlbumVideoViewLayout(this.baseActivity, deviceCloud, isCloudAlbum);
            this.videoLayout.tabIndex = R.id.btn_album_video;
            this.imageLayout = new CloudAlbumSnapshotViewLayout(this.baseActivity, deviceCloud, isCloudAlbum);
            this.imageLayout.tabIndex = R.id.btn_album_image;
            this.urgentLayout = new CloudAlbumUrgentViewLayout(this.baseActivity, deviceCloud, isCloudAlbum);
            this.urgentLayout.tabIndex = R.id.btn_album_urgent;
            if (isCloudAlbum) {
                this.titleText.setText(R.string.devnet_btn_cloud_album);
            } else {
                this.titleText.setText(R.string.btn_camera_album);
                this.videoTab.setText(R.string.tab_playback_video);
                this.imageTab.setText(R.string.tab_snapshot_event);
                this.urgentTab.setText(R.string.tab_urgent_event);
                this.parkTab.setText(R.string.tab_remote_park_file);
            }
        } else {
            // Covers mode 1 and any other value that is not 0, 2 or 3.
            this.videoLayout = new RemoteAlbumRecycleViewLayout(this.baseActivity);
            this.videoTab.setText(R.string.tab_playback_video);
            this.videoLayout.tabIndex = R.id.btn_album_video;
            this.imageLayout = new RemoteAlbumSnapshotViewLayout(this.baseActivity);
            this.imageTab.setText(R.string.tab_snapshot_event);
            this.imageLayout.tabIndex = R.id.btn_album_image;
            this.urgentLayout = new RemoteAlbumUrgentViewLayout(this.baseActivity);
            this.urgentTab.setText(R.string.tab_urgent_event);
            this.urgentLayout.tabIndex = R.id.btn_album_urgent;
            this.parkLayout = new RemoteAlbumParkViewLayout(this.baseActivity);
            this.parkTab.setText(R.string.tab_remote_park_file);
            this.parkLayout.tabIndex = R.id.btn_album_park;
            this.raceLayout = new RemoteAlbumRaceViewLayout(this.baseActivity);
            this.raceTab.setText(R.string.tab_remote_race_file);
            this.raceLayout.tabIndex = R.id.btn_album_race;
            if (isAudioEnabled()) {
                this.audioLayout = new RemoteAlbumAudioViewLayout(this.baseActivity);
                this.audioLayout.tabIndex = R.id.btn_album_audio;
            }
            this.titleText.setText(R.string.btn_camera_album);
        }
        Intent intent = this.baseActivity.getIntent();
        // onIntentResult and onEdit run on every built page, even ones that will not be added to
        // the list.
        this.videoLayout.onIntentResult(intent);
        this.videoLayout.onEdit();
        if (this.layouts == null) {
            this.layouts = new ArrayList<>();
        }
        // Inserted at index 0, so video is always page 0, which the selectTab fallback depends on.
        this.layouts.add(0, this.videoLayout);
        this.imageLayout.onIntentResult(intent);
        this.imageLayout.onEdit();
        if (isImageEnabled()) {
            this.layouts.add(this.imageLayout);
        }
        this.imageTab.setVisibility(isImageEnabled() ? View.VISIBLE : View.GONE);
        if (this.audioLayout != null) {
            this.audioLayout.onIntentResult(intent);
            this.audioLayout.onEdit();
            this.layouts.add(this.audioLayout);
        }
        this.audioTab.setVisibility(isAudioEnabled() ? View.VISIBLE : View.GONE);
        // Every branch builds the urgent layout, but isUrgentEnabled still decides whether it is
        // paged and whether its tab shows.
        if (this.urgentLayout != null) {
            this.urgentLayout.onIntentResult(intent);
            this.urgentLayout.onEdit();
            if (isUrgentEnabled()) {
                this.layouts.add(this.urgentLayout);
            }
            this.urgentTab.setVisibility(isUrgentEnabled() ? View.VISIBLE : View.GONE);
        }
        // Only the remote branch builds park and race; their tabs are shown only when
        // isParkEnabled or isRaceEnabled passes.
        if (this.parkLayout != null) {
            this.parkLayout.onIntentResult(intent);
            this.parkLayout.onEdit();
            if (isParkEnabled()) {
                this.layouts.add(this.parkLayout);
                this.parkTab.setVisibility(View.VISIBLE);
            } else {
                this.parkTab.setVisibility(View.GONE);
            }
        }
        if (this.raceLayout != null) {
            this.raceLayout.onIntentResult(intent);
            this.raceLayout.onEdit();
            if (!isRaceEnabled()) {
                this.raceTab.setVisibility(View.GONE);
            } else {
                this.layouts.add(this.raceLayout);
                this.raceTab.setVisibility(View.VISIBLE);
            }
        }
        if (this.pipLayout != null) {
            this.pipLayout.onIntentResult(intent);
            this.pipLayout.onEdit();
            if (OemUtils.isPipSupported()) {
                this.layouts.add(this.pipLayout);
            }
            // Pip is paged and its tab shown only when OemUtils reports pip support; the pip
            // layout itself exists only in mode 0.
            this.pipTab.setVisibility(OemUtils.isPipSupported() ? View.VISIBLE : View.GONE);
        }
        // The adapter is set after the list is complete, so getCount and page positions match the
        // tabs from the start.
        this.pagerContainer.setAdapter(new AlbumPagerAdapter());
        this.pagerContainer.addOnPageChangeListener(new PageChangeListener());
    }
}
