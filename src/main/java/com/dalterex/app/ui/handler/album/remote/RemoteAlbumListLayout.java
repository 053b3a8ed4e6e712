/*
 * Shows the files listed from a connected camera in a four-column grid grouped under date headers,
 * and lets the user open, select, download, copy or delete them. Subclasses supply the data
 * through getFileList and getMoreFileList. onRefresh and fetchMoreFiles run those off the main
 * thread, number date sections with buildSections and swap the result into fileList, which
 * GridAdapter reads directly. Setup expects onIntentResult (services, device, lists, EventBus
 * registration) before onEdit (views, adapter, bottom menu), and onDestroy to unregister.
 * Selection lives in selectedFiles with imageCount and videoCount kept beside it, and menu actions
 * hand files to other screens through the shared remoteResService.tmpDownFileList.
 */
package com.dalterex.app.ui.handler.album.remote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.activity.FileCopyActivity;
import com.dalterex.app.ui.activity.FileDownloadActivity;
import com.dalterex.app.ui.activity.GoplusPlayerActivity;
import com.dalterex.app.ui.activity.LocalVideoPlayerActivity;
import com.dalterex.app.ui.activity.RemoteImagePagerActivity;
import com.dalterex.app.ui.activity.RemoteVideoPlayerActivity;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyGridHeadersGridView;
import com.dalterex.app.ui.widget.gridview.StickyGrid.StickyHeaderCallback;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.base.widget.progress.RoundProgressBar;

import app.util.DialogFactory;

import app.util.PermissionUtils;

import app.membership.DensityUtil;

import app.device.util.SocUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import dialog.LoadingDialog;
import com.dalterex.base.ui.customview.ActionDialog;

import util.format.SizeTimeFormat;
import app.timer.DateParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import util.Logger;
import util.ThreadUtils;

import app.oem.OemUtils;

import popup.BottomMenuController;

import toast.ToastUtils;

import task.AsyncTaskHelper;
import task.AsyncTask;

import query.FileQueryState;

import thumbnail.ThumbnailLoader;

public abstract class RemoteAlbumListLayout extends AlbumListLayout {

    /**
     * Grid column count; initData2 divides the screen width by it to size square cells, so a 1080
     * px wide screen gives 270 px cells.
     */
    public static final int NUM_COLUMN = 4;
    public static final String TAG = "RemoteAlbumListLayout";
    /**
     * Selected non-video files; kept in step with selectedFiles by onSelectAll, onClearSelection,
     * onCancelSelect and the item click listener, and reported to the type listener in
     * updateSelectionState.
     */
    public int imageCount = 0;
    /**
     * Selected files with mediaType 2, counted by the same rule as imageCount;
     * updateBottomMenuColors dims delete and download when both counters are below 1.
     */
    public int videoCount = 0;
    public ImageView copyIcon;
    public TextView copyText;
    @Nullable
    public Device curDevice;
    /**
     * Set by onDestroy; background task callbacks and thumbnail callbacks check it so they don't
     * touch views after teardown.
     */
    public boolean destroyed = false;
    public LoadingDialog progressDialog;
    public AlbumService albumService;
    public ViewGroup editBtnLayout;
    public ViewGroup downBtnLayout;
    public ViewGroup copyBtnLayout;
    public ImageView downIcon;
    public TextView downText;
    public ImageView deleteIcon;
    public TextView deleteText;
    public ImageView editIcon;
    public TextView editText;
    public ImageView shareIcon;
    public TextView shareText;
    public ViewGroup shareBtnLayout;
    public ViewGroup deleteBtnLayout;
    public int columnWidth;
    public int columnHeight;
    public BottomMenuController bottomMenu;
    public Context context;
    public RemoteResService remoteResService;
    public GridAdapter adapter;
    public View bottomMenuView;
    public List<RemoteFile> fileList;
    public HashSet<RemoteFile> selectedFiles;
    /**
     * Midnight at the start of the day on which the lists were initialised; getSectionTitle labels
     * anything created after it as today, so the boundary does not move while the layout stays
     * open.
     */
    public long todayStartMillis;
    public CameraService cameraService;
    public View emptyLayout;
    public ImageView emptyIcon;
    public TextView emptyText;
    public View bottomMenuPlaceholder;
    /**
     * Maps a section title to its section number; buildSections rebuilds it from scratch on every
     * call.
     */
    public final Map<String, Integer> dateSectionMap = new ArrayMap<>();
    /**
     * Section number to the text shown in a header's time view; buildSections clears it and
     * getHeaderView reads it by RemoteFile.section.
     */
    public final SparseArray<String> sectionLabels = new SparseArray<>();
    /**
     * Set by EventBus messages; onResume2 then rechecks local copies when tab index 1 is shown,
     * and onRefresh clears it.
     */
    public boolean pendingRefresh = false;
    public StickyGridHeadersGridView gridView;
    /**
     * Formats a video's createTime as a clock time for the grid cell.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    /**
     * Labels for RemoteFile.postion values 1 to 7, read at index postion minus 1 in getView; built
     * in onIntentResult.
     */
    public String[] positionNames;
    /**
     * True when SocUtils.isSupportedDvr matches the device; such devices keep fetching pages until
     * one comes back empty instead of paging on scroll.
     */
    public boolean isLegacyDevice = false;
    public View waitProgress;
    /**
     * Guards loadMore against starting a second page fetch while one is running; reset in each
     * fetchMoreFiles completion.
     */
    public boolean loadingMore = false;
    /**
     * Cleared once a page fetch returns null or an empty list, after which loadMore does nothing.
     */
    public boolean hasMoreFiles = true;

    /**
     * Called on a background thread by onRefresh; null or empty shows the empty layout, otherwise
     * the list is reordered in place by buildSections.
     */
    public abstract List<RemoteFile> getFileList();

    /**
     * Called on a background thread by fetchMoreFiles; the returned list replaces fileList instead
     * of being appended, so it must hold everything the grid should show.
     */
    public abstract List<RemoteFile> getMoreFileList();

    public List<String> getAllImagesUrls() {
        return urlsOf(RemoteFile.MEDIA_TYPE_IMAGE);
    }

    public List<String> getAllVideoUrls() {
        return urlsOf(RemoteFile.MEDIA_TYPE_VIDEO);
    }

    /** The remote addresses of the listed files of one media type. */
    protected List<String> urlsOf(int mediaType) {
        List<String> urls = new ArrayList<>();
        for (RemoteFile file : fileList) {
            if (file.mediaType == mediaType) {
                urls.add(file.remoteUrl);
            }
        }
        return urls;
    }

    /**
     * Hook run by buildSections after sections are numbered and before the list is sorted; does
     * nothing here.
     */
    public void onSectionsBuilt(List<RemoteFile> list) {
    }


    /**
     * Each constructor inflates the same content layout into this view, so the child views exist
     * before onEdit looks them up.
     */
    public RemoteAlbumListLayout(Context context) {
        super(context);
        this.context = context;
        inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    public RemoteAlbumListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(context, R.layout.album_day_list_view_content_layout, this);
    }

    /**
     * Registers for EventBus and resets the lists; greenrobot EventBus rejects a second register
     * of the same subscriber, so this must run once per registration, with onDestroy undoing it.
     */
    public void initData2(Bundle bundle) {
        EventBus.getDefault().register(this);
        fileList = new ArrayList<>();
        selectedFiles = new HashSet<>();
        Date date = new Date();
        // Offset 0 asks DateParser for the start of the current day; the result fixes
        // todayStartMillis.
        todayStartMillis = DateParser.startOfDay(date, 0).getTime();
        columnWidth = columnHeight = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
    }


    @Override
    public void onDestroy() {
        destroyed = true;
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume2() {
        super.onResume2();
        // Resumes downloads in the background on every resume unless the device is never
        // supported; this pairs with the pauses done before opening a video.
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        if (!SocUtils.isNeverSupported(device)) {
            AsyncTaskHelper.execute(() -> resumeDownload());
        }
        // Only tab index 1 with a pending refresh rechecks local copies; pendingRefresh stays set
        // when the list is empty, so the check runs again on a later resume.
        if (selectedIndex == 1 && pendingRefresh) {
            if (!fileList.isEmpty()) {
                Iterator<RemoteFile> it = fileList.iterator();
                while (it.hasNext()) {
                    RemoteFile next = it.next();
                    VBaseFile file = next.localFile;
                    // A file whose local copy is gone is marked with localDeleted; on unsupported
                    // devices it is also removed from the list through the iterator, which avoids
                    // a concurrent modification error.
                    if (file != null && !file.exist()) {
                        next.localDeleted();
                        if (SocUtils.isUnsupported(device)) {
                            it.remove();
                        }
                    }
                }
                pendingRefresh = false;
            }
        }
        // Runs even without a recheck so cells pick up download state that changed while paused.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectAll() {
        // Nothing to do when every file is already selected; the sizes match only then because
        // selectedFiles holds items from fileList.
        if (selectedFiles.size() == fileList.size()) {
            return;
        }
        for (RemoteFile mediaFile : fileList) {
            // files that were already selected are already counted
            if (!selectedFiles.add(mediaFile)) {
                continue;
            }
            if (mediaFile.mediaType == 2) {
                videoCount++;
            } else {
                imageCount++;
            }
        }
        updateSelectionState();
        updateBottomMenuColors();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        // Cleared before the reload so a refresh requested while it runs sets it again.
        pendingRefresh = false;
        new AsyncTask<Void, List<RemoteFile>>() {
            @Override
            public List<RemoteFile> doInBackground(Void param) {
                // This local shadows the fileList field; the field is only replaced in
                // onPostExecute on the main thread.
                List<RemoteFile> fileList = getFileList();
                if (fileList == null || fileList.isEmpty()) {
                    return new ArrayList<RemoteFile>();
                }
                // Reverses, numbers and sorts the fetched list in place before it reaches the
                // adapter.
                buildSections(fileList);
                return fileList;
            }

            @Override
            public void onPostExecute(List<RemoteFile> list) {
                // Logged before the destroyed check, so it also appears for a layout that was
                // already torn down.
                Logger.info(TAG, "init mList size=" + list.size());
                if (destroyed) {
                    return;
                }
                if (list.isEmpty()) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                } else {
                    emptyLayout.setVisibility(View.GONE);
                    gridView.setVisibility(View.VISIBLE);
                }
                // Invalidating before the swap makes the grid drop views bound to the old list;
                // the change notification after it rebinds against the new one.
                adapter.notifyDataSetInvalidated();
                fileList = list;
                adapter.notifyDataSetChanged();
                // A reload leaves selectedFiles untouched but tells the type listener that the
                // type choice is cleared.
                if (fileSelectTypeListener != null) {
                    fileSelectTypeListener.onTypeCleared();
                }
            }
        }.execute();
    }

    @Override
    public void onClearSelection() {
        // Returns early so listeners aren't notified when nothing changes.
        if (selectedFiles.isEmpty()) {
            return;
        }
        selectedFiles.clear();
        imageCount = 0;
        videoCount = 0;
        updateSelectionState();
        updateBottomMenuColors();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCancelSelect() {
        // Leaving edit mode only happens once; the rest hides the menu and its placeholder, drops
        // the selection and counters, and redraws cells without select icons.
        if (!editMode) {
            return;
        }
        editMode = false;
        bottomMenu.dismiss();
        bottomMenuPlaceholder.setVisibility(View.GONE);
        selectedFiles.clear();
        imageCount = 0;
        videoCount = 0;
        updateSelectionState();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onIntentResult(Intent intent) {
        // The services and the device are looked up before the null check, so they are set even
        // when there is no intent; onEdit reads albumService next.
        albumService = (AlbumService) DalterexSDK.getModule("module_album");
        cameraService = DalterexSDK.getModule(CameraService.class);
        curDevice = cameraService.curConnectedDevice;
        if (intent == null) {
            return;
        }
        Bundle extras = intent.getExtras();
        this.fileList = new ArrayList<RemoteFile>();

        this.selectedFiles = new HashSet<RemoteFile>();
        Date date = new Date();
        this.todayStartMillis = DateParser.startOfDay(date, 0).getTime();

        this.columnWidth = columnHeight = getResources().getDisplayMetrics().widthPixels / NUM_COLUMN;
        // isLegacyDevice is decided here from the device current at this call and is not updated
        // later.
        isLegacyDevice = SocUtils.isSupportedDvr(curDevice);

        // Seven labels indexed by postion minus 1; an out-of-range postion hides the label in
        // getView.
        positionNames = new String[]{
            getString(R.string.file_pos_front),
            getString(R.string.file_pos_rear),
            getString(R.string.file_pos_left),
            getString(R.string.file_pos_right),
            getString(R.string.file_pos_center),
            getString(R.string.file_pos_out),
            "合"
        };

        // Registers for EventBus and recreates the lists and today's start a second time,
        // replacing the ones just created.
        initData2(extras);
    }

    /**
     * Synchronized with a flag so overlapping scroll callbacks start at most one fetch; nothing
     * starts once hasMoreFiles is false.
     */
    public synchronized void loadMore() {
        if (loadingMore) {
            return;
        }
        if (!hasMoreFiles) {
            return;
        }
        loadingMore = true;
        waitProgress.setVisibility(View.VISIBLE);
        fetchMoreFiles();
    }

    public final void fetchMoreFiles() {
        // Taken on the calling thread, so the padding below also counts the time before the
        // background thread starts.
        long startTime = System.currentTimeMillis();
        new AsyncTask<Void, List<RemoteFile>>() {
            @Override
            public List<RemoteFile> doInBackground(Void param) {
                List<RemoteFile> moreFileList = getMoreFileList();
                if (moreFileList != null && moreFileList.size() > 0) {
                    buildSections(moreFileList);
                }
                // Legacy devices always wait 100 ms; others pad each fetch to at least 400 ms, so
                // a fetch that took 150 ms sleeps 250 ms and one that took 500 ms does not sleep.
                long delay = isLegacyDevice ? 100 : Math.max(400 - (System.currentTimeMillis() - startTime), 0);
                if (delay > 0) {
                    ThreadUtils.sleep(delay);
                }
                return moreFileList;
            }

            @Override
            public void onPostExecute(List<RemoteFile> list) {
                // A null result or a torn-down layout stops paging for good and hides the spinner.
                if (destroyed || list == null) {
                    waitProgress.setVisibility(View.GONE);
                    hasMoreFiles = false;
                    loadingMore = false;
                    return;
                }
                Logger.info(TAG, "_loadMoreInner init mList size=" + list.size());
                // An empty page ends paging: non-legacy devices show a done toast, legacy devices
                // post AlbumEBusMsg 197896, plus 197894 when on tab 1 with a device whose devType
                // is 2.
                if (list.isEmpty()) {
                    hasMoreFiles = false;
                    waitProgress.setVisibility(View.GONE);
                    if (!isLegacyDevice) {
                        ToastUtils.show(getString(R.string.file_list_item_more_done));
                    } else {
                        if (selectedIndex == 1 && curDevice != null && curDevice.devType == 2) {
                            EventBus.getDefault().post(new AlbumEBusMsg(197894, null));
                        }
                        EventBus.getDefault().post(new AlbumEBusMsg(197896, null));
                    }
                } else {
                    // The grid may still be hidden if the first load was empty, so it is shown
                    // again when a page brings files.
                    if (gridView.getVisibility() != View.VISIBLE) {
                        emptyLayout.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetInvalidated();
                    fileList = list;
                    adapter.notifyDataSetChanged();
                    // Legacy devices chain the next fetch straight away, so they keep pulling
                    // until a page is empty or null; the spinner stays up meanwhile.
                    if (isLegacyDevice) {
                        fetchMoreFiles();
                    } else {
                        waitProgress.setVisibility(View.GONE);
                    }
                }
                // Also reached after a chained fetch was started, which only allows another
                // loadMore; the chained task itself does not check this flag.
                loadingMore = false;
            }
        }.execute();
    }

    public void onFileClick(RemoteFile mediaFile, int position) {
        // mediaType 2 opens a player and mediaType 1 opens the image pager; other types do
        // nothing.
        if (mediaFile.mediaType == 2) {
            Device device2 = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
            if (device2 == null) {
                return;
            }
            // For devApiType 7 a downloaded file plays locally as a one-item list at index 0,
            // without pausing downloads.
            if (device2.devApiType == 7) {
                if (mediaFile.isDownloaded()) {
                    ArrayList<VBaseFile> arrayList = new ArrayList<VBaseFile>();
                    arrayList.add(mediaFile.localFile);
                    Intent intent = new Intent(getContext(), LocalVideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("filelist", arrayList);
                    bundle.putInt("img_pos", 0);
                    intent.putExtras(bundle);
                    context.startActivity(intent);
                } else if (!albumService.cameraDownloadMgr.isInDownloading() && !FileQueryState.isFileListQuerying) {
                    progressDialog = LoadingDialog.create(context, getString(R.string.comm_loading_simple), Boolean.TRUE);
                    progressDialog.showOn((BaseActivity) context, 10);
                    AsyncTaskHelper.execute(() -> pauseDownload(),
                            () -> openGoplusPlayer(mediaFile));
                } else {
                    ToastUtils.show(getString(R.string.down_wait_simple));
                    return;
                }
            } else {
                // Other devices are only refused while downloading when SocUtils.isSpecialDvr
                // matches; otherwise downloads are paused if supported before the remote player
                // opens.
                if (albumService.cameraDownloadMgr.isInDownloading() && SocUtils.isSpecialDvr(device2)) {
                    ToastUtils.show(getString(R.string.down_wait_simple));
                    return;
                }
                progressDialog = LoadingDialog.create(context, getString(R.string.comm_loading_simple), Boolean.TRUE);
                progressDialog.showOn((BaseActivity) context, 10);
                AsyncTaskHelper.execute(() -> pauseDownloadIfBusy(device2),
                        () -> openRemoteVideo(mediaFile));
            }
            return;
        }
        if (mediaFile.mediaType == 1) {
            // The pager reads the image-only list from the shared tmpDownFileList, so it is
            // rebuilt from fileList on each click in grid order.
            albumService.remoteResService.tmpDownFileList.clear();
            Iterator<RemoteFile> it = fileList.iterator();
            while (it.hasNext()) {
                RemoteFile next = it.next();
                if (next.mediaType == 1) {
                    albumService.remoteResService.tmpDownFileList.add(next);
                }
            }
            Intent intent2 = new Intent(getContext(), RemoteImagePagerActivity.class);
            Bundle bundle2 = new Bundle();
            // The grid position is mapped to the file's index in the image-only list. It is only
            // reset to 0 when it runs past the end of that list.
            position = albumService.remoteResService.tmpDownFileList.indexOf(mediaFile);
            if (position >= albumService.remoteResService.tmpDownFileList.size()) {
                position = 0;
            }
            bundle2.putInt("img_pos", position);
            // Marks this screen as the caller for RemoteImagePagerActivity.
            bundle2.putInt("from", 3);
            intent2.putExtras(bundle2);
            context.startActivity(intent2);
        }
    }

    /**
     * Skips the pause for devices that SocUtils marks as never supported, matching the resume
     * check in onResume2.
     */
    private void pauseDownloadIfBusy(Device device) {
        if (!SocUtils.isNeverSupported(device)) {
            remoteResService.downloadKeeper.pauseAndWait();
        }
    }

    /**
     * Runs after the pause step; it dismisses the loading dialog shown by onFileClick and rebuilds
     * tmpDownFileList with videos only, so img_pos indexes the video list, not the grid.
     */
    private void openGoplusPlayer(RemoteFile mediaFile) {
        progressDialog.dismiss();
        albumService.remoteResService.tmpDownFileList.clear();
        Iterator<RemoteFile> it = fileList.iterator();
        while (it.hasNext()) {
            RemoteFile next = it.next();
            if (next.mediaType == 2) {
                albumService.remoteResService.tmpDownFileList.add(next);
            }
        }
        int i = albumService.remoteResService.tmpDownFileList.indexOf(mediaFile);
        Intent intent = new Intent(getContext(), GoplusPlayerActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("img_pos", i >= remoteResService.tmpDownFileList.size() ? 0 : i);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Same video-only list as openGoplusPlayer, plus from_where carrying the current tab index for
     * the player.
     */
    private void openRemoteVideo(RemoteFile mediaFile) {
        progressDialog.dismiss();
        albumService.remoteResService.tmpDownFileList.clear();
        Iterator<RemoteFile> it = fileList.iterator();
        while (it.hasNext()) {
            RemoteFile next = it.next();
            if (next.mediaType == 2) {
                albumService.remoteResService.tmpDownFileList.add(next);
            }
        }
        Intent intent = new Intent(getContext(), RemoteVideoPlayerActivity.class);
        Bundle bundle = new Bundle();
        int i = albumService.remoteResService.tmpDownFileList.indexOf(mediaFile);
        if (i >= remoteResService.tmpDownFileList.size()) {
            i = 0;
        }
        bundle.putInt("img_pos", i);
        bundle.putInt("from_where", selectedIndex);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void resumeDownload() {
        remoteResService.downloadKeeper.resume();
    }

    private void pauseDownload() {
        // Waits until downloading has paused, which is why onFileClick only calls it through
        // AsyncTaskHelper and never on the main thread.
        remoteResService.downloadKeeper.pauseAndWait();
    }

    @Override
    public void onEdit() {
        // Needs albumService already set, which in this class happens in onIntentResult; the
        // context must be an Activity for the bottom menu controller and the loading dialogs.
        remoteResService = albumService.remoteResService;
        emptyLayout = findViewById(R.id.empty_layout);
        emptyIcon = (ImageView) findViewById(R.id.iv_album_list_display_empty);
        emptyText = (TextView) findViewById(R.id.tv_album_list_display_empty);
        emptyIcon.setImageResource(R.drawable.empty_data_camera_nofile);
        waitProgress = findViewById(R.id.wait_progress);
        waitProgress.setVisibility(View.GONE);
        gridView = (StickyGridHeadersGridView) findViewById(R.id.gridview);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Paging on scroll is for non-legacy devices only, and only once the list settles
                // with its last item visible; edit mode and devices failing
                // isSupportedPreviewDevice don't page.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                        && !isLegacyDevice
                        && view.getLastVisiblePosition() == view.getCount() - 1) {
                    if (!editMode && SocUtils.isSupportedPreviewDevice(curDevice)) {
                        loadMore();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        bottomMenuPlaceholder = findViewById(R.id.bottom_menu_placehold);
        bottomMenuView = inflate(context, R.layout.album_bottom_menu_layout, null);
        // The menu is not cancelable, so it only closes through onCancelSelect.
        bottomMenu = new BottomMenuController((Activity) context, bottomMenuView);
        bottomMenu.setCancelable(false);
        shareBtnLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_share_btn_lay);
        shareIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_share_icon);
        shareText = (TextView) bottomMenuView.findViewById(R.id.tv_file_share_text);
        editBtnLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_edit_btn_lay);
        editIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_edit_icon);
        editText = (TextView) bottomMenuView.findViewById(R.id.tv_file_edit_text);
        deleteBtnLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_delete_btn_lay);
        deleteIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_delete_icon);
        deleteText = (TextView) bottomMenuView.findViewById(R.id.tv_file_delete_text);
        downBtnLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_down_btn_lay);
        downIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_down_icon);
        downText = (TextView) bottomMenuView.findViewById(R.id.tv_file_down_txt);
        copyBtnLayout = (ViewGroup) bottomMenuView.findViewById(R.id.file_copy_btn_lay);
        copyIcon = (ImageView) bottomMenuView.findViewById(R.id.iv_file_copy_icon);
        copyText = (TextView) bottomMenuView.findViewById(R.id.tv_file_copy_txt);
        Device device = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // Delete and copy buttons are shown or hidden per device using OemUtils; the listeners are
        // bound either way.
        if (!OemUtils.canDeleteFile(device)) {
            deleteBtnLayout.setVisibility(View.GONE);
        }
        boolean canCopyFile = OemUtils.canCopyFile(device);
        copyBtnLayout.setVisibility(canCopyFile ? View.VISIBLE : View.GONE);
        bindBottomMenuListeners();
    }

    public final void updateSelectionState() {
        int size = selectedFiles.size();
        OnFileSelectListener cb = fileSelectListener;
        if (cb != null) {
            // The all-selected flag is false for an empty list, so zero of zero never reports
            // everything selected.
            cb.onFileSelected(size, editMode, fileList.size() != 0 && size == fileList.size());
        }
        // Per-type counts are only reported in edit mode.
        if (editMode) {
            OnFileSelectTypeListener typeListener = fileSelectTypeListener;
            if (typeListener != null) {
                typeListener.onTypeSelected(size, imageCount, videoCount);
            }
        }
    }

    public final void updateBottomMenuColors() {
        int ac = ContextCompat.getColor(context, R.color.color_font_normal);
        int ad = ContextCompat.getColor(context, R.color.color_font_normal_hit);
        // Both counters below 1 means nothing is selected, so download and delete use the _hit
        // colour.
        if (videoCount < 1 && imageCount < 1) {
            downIcon.setColorFilter(ad);
            downText.setTextColor(ad);
            deleteIcon.setColorFilter(ad);
            deleteText.setTextColor(ad);
        } else {
            // download is only enabled while a selected file is not downloaded yet
            boolean b = false;
            Iterator<RemoteFile> it = selectedFiles.iterator();
            while (it.hasNext()) {
                if (!it.next().isDownloaded()) {
                    b = true;
                    break;
                }
            }
            if (b) {
                downIcon.setColorFilter(ac);
                downText.setTextColor(ac);
            } else {
                downIcon.setColorFilter(ad);
                downText.setTextColor(ad);
            }
            deleteIcon.setColorFilter(ac);
            deleteText.setTextColor(ac);
        }
    }

    public void bindBottomMenuListeners() {
        // The same click handler serves all four buttons and switches on the view id; the share
        // button gets no listener here.
        gridView.setOnHeaderClickListener((parent, header, itemId) -> scrollToSection(parent, header, itemId));
        OnClickListener onClickListener = (view) -> onBottomMenuClick(view);
        downBtnLayout.setOnClickListener(onClickListener);
        deleteBtnLayout.setOnClickListener(onClickListener);
        editBtnLayout.setOnClickListener(onClickListener);
        copyBtnLayout.setOnClickListener(onClickListener);

    }

    private void scrollToSection(AdapterView parent, View view, long id) {
        // Looks for a bound header whose section equals the clicked header id plus one, and
        // scrolls to the adapter position that header last showed; headers that were never bound
        // can't match.
        long s = id + 1;
        List<HeaderHolder> list = adapter.getHeaderHolders();
        if (list == null || list.isEmpty()) {
            return;
        }
        for (HeaderHolder holder : list) {
            if (holder.section == s) {
                gridView.smoothScrollToPosition(holder.position);
                return;
            }
        }
    }

    private void onBottomMenuClick(View view) {
        // With nothing selected every button only shows a toast; the edit button's id has no case,
        // so it does nothing either way.
        if (selectedFiles.isEmpty()) {
            ToastUtils.show(R.string.album_msg_select_zero);
        } else {
            switch (view.getId()) {
                case R.id.file_down_btn_lay:
                    downloadSelected();
                    break;
                case R.id.file_delete_btn_lay:
                    showDeleteDialog();
                    break;
                case R.id.file_copy_btn_lay:
                    copySelected();
                    break;
            }
            return;
        }
    }

    public final void downloadSelected() {
        // Only files not yet downloaded are sent; if all selected files are downloaded a toast
        // explains instead.
        final List<RemoteFile> selectList = new ArrayList<RemoteFile>();
        for (RemoteFile file : selectedFiles) {
            if (!file.isDownloaded()) {
                selectList.add(file);
            }
        }
        if (!selectList.isEmpty()) {
            PermissionUtils.requestStoragePermission(context,
                    () -> startDownloadActivity(selectList),
                    () -> resetStoragePermissionFlag());
        } else {
            ToastUtils.show(R.string.album_msg_select_undown_zero);
        }
    }

    public static void resetStoragePermissionFlag() {
        BaseActivity.isInitGrantStoragePermission = false;
    }

    private void startDownloadActivity(List<RemoteFile> list) {
        Intent intent = new Intent(getContext(), FileDownloadActivity.class);
        Bundle bundle = new Bundle();
        // FileDownloadActivity gets its files through the shared tmpDownFileList rather than the
        // empty bundle; leaving edit mode afterwards drops the selection.
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.addAll(list);
        intent.putExtras(bundle);
        context.startActivity(intent);
        onCancelSelect();
    }

    public final void showDeleteDialog() {
        String x = getString(R.string.comm_confirm_delete);
        // Tab index 2 in the avylet app mode uses a different confirmation message; the rest of
        // the dialog is the same.
        if (selectedIndex == 2 && OemUtils.isAppModeIn(AppMode.avylet)) {
            x = getString(R.string.tips_emergency_vidoe_download);
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(context, x, "delete_File_DLG");
        dialog.setCancelText(getString(R.string.comm_btn_cancel));
        dialog.setConfirmText(getString(R.string.comm_btn_delete));
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener((view) -> deleteSelected(dialog, view));
        dialog.show();
    }

    private void deleteSelected(ActionDialog dialog, View view) {
        dialog.dismiss();
        progressDialog = LoadingDialog.create(context, getString(R.string.comm_loading_simple), Boolean.TRUE);
        progressDialog.show();
        new AsyncTask<Void, List<RemoteFile>>() {
            @Override
            public List<RemoteFile> doInBackground(Void param) {
                // The selection is copied before deleting; selectedFiles is read here on the
                // background thread, and the UI stays behind the loading dialog meanwhile.
                List<RemoteFile> tmpList = new ArrayList<>(selectedFiles.size());
                tmpList.addAll(selectedFiles);
                // The whole fileList goes in alongside the copy, before deleteFile runs on that
                // copy.
                albumService.remoteResService.dealDoubleCamDelFile(fileList, tmpList);
                albumService.remoteResService.deleteFile(tmpList, false, null);
                // A fixed 500 ms wait after deleting before the grid is updated.
                ThreadUtils.sleep(500L);
                return tmpList;
            }

            @Override
            public void onPostExecute(List<RemoteFile> tmpList) {
                if (destroyed) {
                    return;
                }
                // Removes the deleted files by equality, then onCancelSelect clears selection and
                // counters and leaves edit mode.
                fileList.removeAll(tmpList);
                adapter.notifyDataSetChanged();
                progressDialog.dismiss();
                onCancelSelect();
            }
        }.execute();
    }

    public class GridAdapter extends BaseAdapter implements StickyHeaderCallback {

        /**
         * Every holder ever created, kept so onReceiveMsg can find the cell showing a file; access
         * is synchronized on this set.
         */
        public final HashSet<GridItemHolder> itemHolders = new HashSet<>();
        /**
         * Every header holder created; scrollToSection searches a copy of it.
         */
        public final HashSet<HeaderHolder> headerHolders = new HashSet<>();
        /**
         * Measured from the first item view created and reused after that; zero means not yet
         * measured.
         */
        public int headerHeight;

        public final HashSet<GridItemHolder> getItemHolders() {
            return itemHolders;
        }

        /**
         * Returns a copy so callers can iterate while new headers are added.
         */
        public final List<HeaderHolder> getHeaderHolders() {
            List<HeaderHolder> result = new ArrayList<HeaderHolder>();
            result.addAll(headerHolders);
            return result;
        }

        @Override
        public int getCount() {
            return fileList.size();
        }

        @Override
        public RemoteFile getItem(int i) {
            // An index past the end falls back to the first file; with an empty list this still
            // throws.
            return i < fileList.size() ? fileList.get(i) : fileList.get(0);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GridItemHolder holder;
            // New views get a holder and fixed cell sizing; recycled views reuse the holder from
            // their tag, so only the binding below runs each time.
            if (view == null) {
                holder = new GridItemHolder();
                synchronized (itemHolders) {
                    itemHolders.add(holder);
                }
                view = inflate(context, R.layout.album_grid_list_item, (ViewGroup) null);
                holder.progressBar = (RoundProgressBar) view.findViewById(R.id.round_progress_bar);
                holder.timeText = (TextView) view.findViewById(R.id.tv_time);
                holder.downloadText = (TextView) view.findViewById(R.id.tv_file_item_download);
                holder.itemImageLayout = (RelativeLayout) view.findViewById(R.id.item_image_layout);
                holder.coverImage = (ImageView) view.findViewById(R.id.file_cover_img);
                holder.selectIcon = (ImageView) view.findViewById(R.id.select_tag_img_new);
                holder.positionText = (TextView) view.findViewById(R.id.position_ind);
                holder.durationText = (TextView) view.findViewById(R.id.video_duration_txt);
                holder.sizeText = (TextView) view.findViewById(R.id.video_size_txt);
                holder.typeIcon = (ImageView) view.findViewById(R.id.video_type_ind);
                adjustItemLayout(view, holder);
                view.setOnLongClickListener(itemLongClickListener);
                view.setOnClickListener(itemClickListener);
                view.setTag(holder);
            } else {
                holder = (GridItemHolder) view.getTag();
            }
            RemoteFile remoteFile = getItem(i);
            // Index and file are updated on every bind because the shared click listener reads
            // them from the tag.
            holder.index = i;
            holder.file = remoteFile;
            holder.thumbnailLoader.load(remoteFile);
            if (remoteFile.mediaType == 2) {
                holder.typeIcon.setVisibility(View.VISIBLE);
                // Videos show size only when above zero, and the createTime clock only when above
                // zero; other types hide both.
                if (remoteFile.fileSize > 0) {
                    holder.sizeText.setVisibility(View.VISIBLE);
                    holder.sizeText.setText(SizeTimeFormat.formatSize(remoteFile.fileSize));
                } else {
                    holder.sizeText.setVisibility(View.GONE);
                }
                if (remoteFile.createTime > 0) {
                    holder.durationText.setVisibility(View.VISIBLE);
                    holder.durationText.setText(timeFormat.format(remoteFile.createTime));
                } else {
                    holder.durationText.setVisibility(View.GONE);
                }
            } else {
                holder.durationText.setVisibility(View.GONE);
                holder.sizeText.setVisibility(View.GONE);
            }
            if (remoteFile.isDownloaded()) {
                holder.downloadText.setVisibility(View.VISIBLE);
            } else {
                holder.downloadText.setVisibility(View.GONE);
            }
            int filePosition = remoteFile.postion;
            // postion must be 1 to 7 to show a label; 0 or 8 hides it, while 2 shows the second
            // label.
            if (filePosition < 1 || filePosition > positionNames.length) {
                holder.positionText.setVisibility(View.GONE);
            } else {
                holder.positionText.setVisibility(View.VISIBLE);
                holder.positionText.setText(positionNames[remoteFile.postion - 1]);
            }
            // Select icons show only in edit mode, on or off by membership in selectedFiles.
            if (editMode) {
                holder.selectIcon.setVisibility(View.VISIBLE);
                if (selectedFiles.contains(remoteFile)) {
                    holder.selectIcon.setBackgroundResource(R.drawable.album_btn_sel_on);
                } else {
                    holder.selectIcon.setBackgroundResource(R.drawable.album_btn_sel_off);
                }
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }
            return view;
        }

        public final void adjustItemLayout(View conentView, GridItemHolder holder) {
            // Both the container and the cover are set to columnWidth by columnHeight, which
            // initData2 sets equal, so cells are square.
            ViewGroup.LayoutParams layoutParams = holder.itemImageLayout.getLayoutParams();
            layoutParams.width = columnWidth;
            layoutParams.height = columnHeight;
            holder.itemImageLayout.setLayoutParams(layoutParams);

            ViewGroup.LayoutParams layoutParams2 = holder.coverImage.getLayoutParams();
            layoutParams2.width = columnWidth;
            layoutParams2.height = columnHeight;
            holder.coverImage.setLayoutParams(layoutParams2);

            if (headerHeight == 0) {
                // A measure spec of 0 is UNSPECIFIED for width and height, so the view reports its
                // natural height.
                conentView.measure(0, 0);
                headerHeight = conentView.getMeasuredHeight();
            }

            LinearLayout.LayoutParams timeTvParams = (LinearLayout.LayoutParams) holder.timeText.getLayoutParams();
            timeTvParams.topMargin = DensityUtil.dp2px(holder.timeText.getContext(), 2.0F);
            timeTvParams.bottomMargin = DensityUtil.dp2px(holder.timeText.getContext(), 2.0F);
            holder.timeText.setLayoutParams(timeTvParams);
        }

        @Override
        public View getHeaderView(int i, View view, ViewGroup viewGroup) {
            HeaderHolder header = null;
            if (view == null) {
                header = new HeaderHolder();
                // Added only when a new header view is made; recycled headers keep their holder
                // and are rebound below.
                headerHolders.add(header);
                view = inflate(context, R.layout.album_header_list_item, (ViewGroup) null);
                header.dateView = (TextView) view.findViewById(R.id.date_tv);
                header.timeView = (TextView) view.findViewById(R.id.time_tv);
                view.setTag(header);
            } else {
                header = (HeaderHolder) view.getTag();
            }
            // Binding is skipped when the position is outside the list, leaving the old text in a
            // recycled header.
            if (i < fileList.size() && !fileList.isEmpty()) {
                RemoteFile remoteFile = fileList.get(i);
                header.section = remoteFile.section;
                header.position = i;
                header.dateView.setText(remoteFile.datetime);
                header.timeView.setText(sectionLabels.get(remoteFile.section));
            }

            return view;
        }

        @Override
        public long getHeaderId(int position) {
            // The section number groups consecutive cells under one header; out-of-range positions
            // get 0.
            return position < fileList.size() && !fileList.isEmpty() ? fileList.get(position).section : 0;
        }

        @Override
        public void notifyDataSetChanged() {
            Logger.info(TAG, RemoteAlbumListLayout.this.getClass().getSimpleName() + "dayList notifyDataSetChanged size = " + fileList.size());
            // Keeps the empty layout in step with the list on every change, including after
            // deletes and EventBus removals.
            emptyLayout.setVisibility(fileList.size() == 0 ? View.VISIBLE : View.GONE);
            super.notifyDataSetChanged();
        }
    }


    public static class HeaderHolder {

        public TextView dateView;
        public TextView timeView;
        /**
         * Section and adapter position from the last bind; scrollToSection matches on section and
         * scrolls to position.
         */
        public int section;
        public int position;

        public HeaderHolder() {
        }
    }

    public class GridItemHolder {

        public RemoteFile file;
        public int index;
        /**
         * Null when the loader below is built, since field initialisers run in order, so the
         * loader always gets a null key.
         */
        public String thumbnailKey = null;
        public RelativeLayout itemImageLayout;
        public ImageView coverImage;
        public ImageView selectIcon;
        public TextView positionText;
        public TextView sizeText;
        public TextView durationText;
        public TextView downloadText;
        public TextView timeText;
        public ImageView typeIcon;
        public RoundProgressBar progressBar;

        public final ThumbnailLoader<RemoteFile, String> thumbnailLoader = new ThumbnailLoader<RemoteFile, String>(thumbnailKey) {
            @Override
            public String resolve(RemoteFile g) {
                // Asks for the small thumbnail's local path; onResolved checks whether that file
                // exists.
                return g.getThumbnailLocalPath();
            }

            @Override
            public void onResolved(final String str) {
                // Skips work once the Activity is finishing or the layout is destroyed, so Glide
                // is not called on a dead Activity.
                if (context instanceof Activity && (((Activity) context).isFinishing() || destroyed)) {
                    return;
                }
                // makeType 10 gets the audio-file drawable instead of any thumbnail.
                if (((RemoteFile) getTarget()).makeType == 10) {
                    coverImage.setImageResource(R.drawable.bg_audio_file_black);
                    return;
                }
                // When the small thumbnail is missing, falls back to the big thumbnail, then to
                // the downloaded file's thumbnail, and otherwise clears the cover; these fallbacks
                // read the holder's file from the last bind.
                if (!new File(str).exists()) {
                    if (file.isThumbnailBigExists()) {
                        String bPath = file.getBigThumbnailLocalPath();
                        Glide.with(context).load(bPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);
                    } else if (file.isDownloaded()) {
                        String sPath = file.localFile.getThumbnailPath();
                        Glide.with(context).load(sPath).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);
                    } else {
                        try {
                            coverImage.setImageDrawable(null);
                        } catch (Exception e) {
                            Logger.logException(TAG, e);
                        }
                    }
                } else {
                    Glide.with(context).load(str).diskCacheStrategy(DiskCacheStrategy.RESOURCE).into(coverImage);
                }
            }
        };
    }

    public final OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            GridItemHolder holder = (GridItemHolder) view.getTag();
            // Outside edit mode a click opens the file; in edit mode it toggles the selection and
            // updates the icon in place without rebinding the grid.
            if (!editMode) {
                onFileClick(holder.file, holder.index);
            } else {
                if (selectedFiles.contains(holder.file)) {
                    selectedFiles.remove(holder.file);
                    holder.selectIcon.setBackgroundResource(R.drawable.album_btn_sel_off);
                    // The counters must change in step with selectedFiles, split by the same
                    // mediaType rule as onSelectAll.
                    if (holder.file.mediaType == 2) {
                        videoCount--;
                    } else {
                        imageCount--;
                    }
                } else {
                    selectedFiles.add(holder.file);
                    holder.selectIcon.setBackgroundResource(R.drawable.album_btn_sel_on);
                    if (holder.file.mediaType == 2) {
                        videoCount++;
                    } else {
                        imageCount++;
                    }
                }
                updateSelectionState();
                updateBottomMenuColors();
                // The placeholder is made INVISIBLE, not GONE, so it keeps its space.
                bottomMenuPlaceholder.setVisibility(View.INVISIBLE);
            }
        }
    };

    /**
     * A long press enters edit mode through onViewClick and always consumes the event.
     */
    public final OnLongClickListener itemLongClickListener = (view) -> onItemLongClick(view);

    private boolean onItemLongClick(View view) {
        onViewClick(view);
        return true;
    }

    @Override
    public void onViewClick(@Nullable View view) {
        // Only enters edit mode from normal mode with files present; repeated long presses in edit
        // mode do nothing.
        if (!editMode && !fileList.isEmpty()) {
            editMode = true;
            updateBottomMenuColors();
            bottomMenu.show();
            bottomMenuPlaceholder.setVisibility(View.INVISIBLE);
            if (view != null) {
                // Runs after editMode is set, so this click goes through the selection branch and
                // selects the long-pressed item.
                view.performClick();
            }
            updateSelectionState();
            adapter.notifyDataSetChanged();
        }
    }

    public final void copySelected(){
        Device device2 = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        // A missing device skips the card check and goes straight to copying; only a connected
        // device whose TF card can't work is refused.
        if (device2 != null && !device2.status.isTFCanWork()) {
            ToastUtils.show(R.string.comm_lable_sdcard_exp);
        } else {
            Intent intent = new Intent(getContext(), FileCopyActivity.class);
            Bundle bundle = new Bundle();
            albumService.remoteResService.tmpDownFileList.clear();
            // FileCopyActivity takes all selected files from the shared tmpDownFileList,
            // downloaded or not.
            albumService.remoteResService.tmpDownFileList.addAll(selectedFiles);
            intent.putExtras(bundle);
            context.startActivity(intent);
            onCancelSelect();
        }
    }

    /**
     * Works in place on the caller's list and resets the shared section maps, so it is
     * synchronized against the refresh and paging tasks calling it together.
     */
    public synchronized void buildSections(List<RemoteFile> data) {
        // Sections are numbered in reversed order: if the reversed list has titles A, A, B, they
        // get sections 1, 1, 2.
        Collections.reverse(data);
        dateSectionMap.clear();
        sectionLabels.clear();
        int i = 1;
        for (RemoteFile item : data) {
            item.datetime = getSectionTitle(item);
            // The first file with a new title takes the next number; later files with the same
            // title reuse it through dateSectionMap.
            if (!dateSectionMap.containsKey(item.datetime)) {
                item.section = i;
                dateSectionMap.put(item.datetime, item.section);
                i++;
            } else {
                item.section = dateSectionMap.get(item.datetime);
            }
        }
        onSectionsBuilt(data);
        // Sorts by RemoteFile's own ordering after numbering, so section numbers follow the
        // reversed order, not the sorted one.
        Collections.sort(data);
    }

    public final String getSectionTitle(RemoteFile item) {
        if (item == null) {
            return "";
        }
        // A createTime after today's start, or zero or below, counts as today; anything earlier
        // gets its formatted date.
        if (item.createTime > todayStartMillis || item.createTime <= 0) {
            return getString(R.string.date_comm_today);
        } else {
            return DateParser.formatDate(item.createTime, true);
        }
    }

    @Override
    public int getFileCount() {
        // Zero until onEdit creates the adapter.
        return adapter == null ? 0 : adapter.getCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(AlbumEBusMsg msg) {
        Logger.info(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        // A message with param 4 or the current tab index forces a reload; it returns either way,
        // and a null param is ignored.
        if (msg.msgId == 197893
                && msg.param != null) {
            int msgidx = (int) msg.param;
            if (msgidx == 4 || msgidx == this.selectedIndex) {
                this.pendingRefresh = true;
                onRefresh();
            }
            return;
        }
        // For these two message ids param is a RemoteFile; the first holder whose file has the
        // same name reloads its thumbnail and shows the downloaded tag if needed.
        if (msg.msgId == 197635 || msg.msgId == 197634) {
            RemoteFile item = (RemoteFile) msg.param;
            HashSet<GridItemHolder> itemHolders = adapter.getItemHolders();
            // Synchronized on the same set that getView adds to.
            synchronized (itemHolders) {
                for (GridItemHolder holder : itemHolders) {
                    if (holder.file.name.equals(item.name)) {
                        holder.thumbnailLoader.load(holder.file);
                        if (item.isDownloaded()) {
                            holder.downloadText.setVisibility(View.VISIBLE);
                        }
                        break;
                    }
                }
            }
        } else if (msg.msgId == 198915) {
            // A list param removes those files by equality; a String param removes only the first
            // file whose remoteUrl matches it.
            if (msg.param instanceof List) {
                fileList.removeAll((List) msg.param);
                adapter.notifyDataSetChanged();
            } else if (msg.param instanceof String) {
                Iterator<RemoteFile> it2 = fileList.iterator();
                while (it2.hasNext()) {
                    RemoteFile item2 = it2.next();
                    if (msg.param.equals(item2.remoteUrl)) {
                        it2.remove();
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        } else if (msg.msgId == 198914) {
            // Only marks the list stale; onResume2 acts on it when tab index 1 is shown.
            pendingRefresh = true;
        }
    }
}
