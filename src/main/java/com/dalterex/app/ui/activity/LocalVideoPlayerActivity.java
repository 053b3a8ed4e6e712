/*
 * Shows a swipeable pager of local video files, with one play view per page and actions for the
 * file on screen: delete, snapshot, convert to MP4, share, send, upload and report. loadData fills
 * videoList and filePaths, two lists that stay index-aligned. Selecting a page stops the attached
 * players and schedules playback of currentIndex through handler. The private playVideo then lays
 * out the views, picks the decoder and starts the player. Orientation changes move the pager and
 * the track map between a stacked and a side-by-side layout. The activity registers on EventBus in
 * onCreate and unregisters in onDestroy, and a new-file message inserts that file as the first
 * page.
 */
package com.dalterex.app.ui.activity;

import app.oem.OemUtils;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.activity.abs.AbsFilePagerActivity;
import com.dalterex.app.ui.widget.photoviewer.PhotoViewPager;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.app.ui.widget.sport.views.VerticalMapView;
import com.dalterex.libs.video.VideoLib;

import app.membership.DensityUtil;

import fileshare.FileShareUtils;

import app.device.util.SocUtils;

import java.io.File;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import dialog.LoadingDialog;
import com.dalterex.base.ui.customview.ActionDialog;

import app.timer.FileUtils;
import app.timer.StringUtils;
import app.timer.DateParser;
import common.MediaInfoUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.ar.detect.CarDetUtils;

import com.dalterex.app.core.modules.album.handler.parser.GpsTrackAssociator;
import util.FileNameUtil;
import utils.JsonUtil;
import util.Logger;
import util.ThreadUtils;
import common.ViewUtils;

import app.membership.MembershipDialogs;
import app.membership.ShareHelper;
import app.media.NetworkChecker;
import app.util.DialogFactory;
import media.MediaPlay;
import container.AppContainer;
import task.AsyncTask;
import transfer.TransferLauncher;
import report.ReportInfo;
import convert.TempPathBuilder;
import codec.Mp4Converter;
import feature.FeatureConfig;

public class LocalVideoPlayerActivity extends AbsFilePagerActivity {

    public static final int KEY_FILTER_VIDEO_REQUEST = 1023;

    /**
     * Message code sent by the progress thread in convertToMp4 and handled by handleMessage, with
     * arg1 carrying a percentage.
     */
    public static final int TO_MP4_PROGRESS = 10001;

    /**
     * Lets takeSnapshot run only one snapshot task at a time. It is cleared in onPostExecute, or
     * at once when there is no play view.
     */
    public boolean snapshotInProgress = false;

    /**
     * Set in onCreate from the SoC default. createPageView maps it to decode mode 3 when true and
     * 4 when false, and updatePlayerCodec compares each file's choice against it.
     */
    public boolean hwDecodeEnabled = false;
    /**
     * The last play scheduled by playVideo(int, long, long), kept so the next call can remove it
     * from handler and only the latest request plays.
     */
    public Runnable pendingPlayRunnable;
    /**
     * Index-aligned with filePaths: position i in both lists is the same file, so every insert or
     * remove must touch both (see onReceiveAlbumMsg and removeCurrentItem).
     */
    public List<VVideo> videoList;

    /**
     * Shown only when a track exists for currentFilePath and OemUtils allows cloud sync;
     * updatePlayerLayout decides both its visibility and its position.
     */
    public VerticalMapView sportMapView;
    public TextView gpsSourceText;
    /**
     * True only when the SoC supports MP4 conversion and sourceType is 0; updateControlsForCurrent
     * then decides visibility for each file.
     */
    public boolean showConvertButton = false;
    public boolean keepBottomBarVisible = true;
    /**
     * Set by playVideo(int, long, long) when playback is scheduled; read by updatePlayerLayout for
     * the track lookup and by updatePlayerCodec.
     */
    public String currentFilePath;

    /**
     * Timestamp for snapshot file names: year, month and day, time to the second, then the zone
     * offset. Used only from createSnapshotPath, which runs from onClick.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.getDefault());
    /**
     * One listener shared by the controllers of every page.
     */
    public SimplePlayerControllerLayout.OsdShowListener osdShowListener = new SimplePlayerControllerLayout.OsdShowListener() {
        @Override
        public void onOsdShowChanged(boolean isShow) {
            // In portrait, updateOrientationUi keeps the controls fixed, so OSD show and hide only
            // drive the bars in landscape.
            if (isLandscape()) {
                updateControllerVisibility(isShow, true);
            }
        }

        @Override
        public void onOsdReplay() {
            // Replay restarts the current page with no delay, using the same -1 start time as
            // every other call in this class.
            playVideo(getCurrentIndex(LocalVideoPlayerActivity.this), -1, 0);
        }
    };

    /**
     * Runs after the base views exist. It shows the landscape bar, the share group, and the
     * snapshot and report buttons, and hides the bottom bar. Snapshot and report clicks are routed
     * to onClick.
     */
    @Override
    public void initViews() {
        super.initViews();

        sportMapView = (VerticalMapView) this.findViewById(R.id.sport_vermap);
        gpsSourceText = this.findViewById(R.id.tv_gps_source_from_phone);
        hideView.setVisibility(View.GONE);
        shareGroup.setVisibility(View.VISIBLE);
        landscapeBar.setVisibility(View.VISIBLE);
        snapshotButton.setVisibility(View.VISIBLE);
        // Files with sourceType 0 are the ones the per-file checks in updateControlsForCurrent,
        // updatePlayerCodec and onResume apply to.
        showConvertButton = SocUtils.supportsMp4Convert() && sourceType == 0;
        convertButton.setVisibility(showConvertButton ? View.VISIBLE : View.GONE);
        bottomBar.setVisibility(View.GONE);
        reportButton.setVisibility(View.VISIBLE);
        reportButton.setOnClickListener(this);
        snapshotButton.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        // Picks the source list from the "from" extra: 1 gives normal videos, 2 warning videos, 4
        // the pip files and 5 audio. Any other value reads the serialized "filelist" extra. For
        // example, from=2 with img_pos=3 opens the warning list at its fourth entry.
        Bundle bundle = getIntent().getExtras();
        int from = bundle.getInt("from", 0);
        AlbumService albumService = DalterexSDK.getModule(AlbumService.class);
        // Fails at once with a NullPointerException if the album module is not registered, before
        // any list is read.
        Objects.requireNonNull(albumService);
        if (from == 1) {
            videoList = albumService.localResService.getDbNormalVideos();
        } else if (from == 2) {
            videoList = albumService.localResService.getDbAllWarn();
        } else if (from == 4) {
            videoList = albumService.localResService.pipVideoFiles;
        } else if (from == 5) {
            videoList = albumService.localResService.getDbAudio();
        } else {
            videoList = (List<VVideo>) bundle.getSerializable("filelist");
        }
        // Both indices start at the "img_pos" extra, which defaults to the first file.
        initialIndex = currentIndex = bundle.getInt("img_pos", 0);
        // Builds filePaths in the same order as videoList so the two lists line up index for
        // index.
        filePaths = new ArrayList<>(videoList.size());
        for (VBaseFile file : videoList) {
            filePaths.add(file.getLocalUrl());
        }
        Logger.debug(TAG, "prepare data:" + videoList.size());
    }

    @Override
    public String getDurationText(int i) {
        // Stored durations are in seconds and the formatter takes milliseconds, so 65 becomes
        // 65000.
        return DateParser.formatDuration(videoList.get(i).getDuration() * 1000);
    }

    @Override
    public long getFileSizeAt(int i) {
        return videoList.get(i).getFileSize();
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        // With a limit of 1, the current page and at most one neighbour on each side stay
        // attached, so stopAllPlayers and onDestroy loop over at most three play views.
        fileViewPager.setOffscreenPageLimit(1);
        FilePagerAdapter pagerAdapter = new FilePagerAdapter();
        return pagerAdapter;
    }


    /**
     * Each page object is the play view itself. Because getItemPosition returns POSITION_NONE,
     * notifyDataSetChanged rebuilds every page after an insert or remove, so no page keeps a stale
     * index. No adapter state is saved or restored.
     */
    public class FilePagerAdapter extends PagerAdapter {


        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Releases the player before its view leaves the container, so a page that scrolls out
            // of range frees its player.
            if (object instanceof AbsPlayView) {
                ((AbsPlayView) object).release();
            }
            container.removeView((View) object);
            Logger.debug(TAG, "destory item :" + position);
        }

        @NonNull
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Logger.debug(TAG, "instantiate item :" + position);
            return createPageView(container, this, position);
        }

        /**
         * Records the page being shown in playerView, which the rest of the activity casts to
         * AbsPlayView or PlayViewLayout. Scrolling is re-enabled whenever the primary page
         * changes.
         */
        @Override
        public void setPrimaryItem(View container, int position, Object object) {
            if (playerView != object) {
                getFileViewPager(LocalVideoPlayerActivity.this).setScrollEnable(true);
            }
            playerView = (View) object;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public int getCount() {
            // Reports 0 pages until loadData has built filePaths.
            return getFileList(LocalVideoPlayerActivity.this) == null ? 0 :
                    getFileListCopy(LocalVideoPlayerActivity.this).size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself, so equality is enough.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    /**
     * Does nothing before the adapter has set a primary page. Otherwise it stops every attached
     * play view, including the neighbours, and replays currentIndex after 50 ms.
     */
    @Override
    public void onFilePageSelected(int position) {
        Logger.debug(TAG, "page selected:" + position);
        if (playerView == null) {
            return;
        }
        int childCount = fileViewPager.getChildCount();
        Logger.debug(TAG, "fileViewPager count:" + childCount);
        for (int i = 0; i < childCount; i++) {
            View view2 = fileViewPager.getChildAt(i);
            if (view2 instanceof AbsPlayView) {
                Logger.debug(TAG, "stop player:" + i);
                ((AbsPlayView) view2).stop();
            }
        }
        replayCurrent();
    }

    @Override
    public void onPageChanged(int position) {
        // Refreshes the per-file buttons after the base class handles the page change.
        super.onPageChanged(position);
        updateControlsForCurrent();
    }

    /**
     * In portrait, the pager is full width at 16:9 below the status bar, and the map sits below it
     * at 280 dp high with 10 dp margins. In landscape, with a track and side-by-side mode, the
     * pager takes half the long side and the map fills the height to its right. Otherwise the map
     * is hidden and the pager fills the screen. The play view is then told the screen size.
     */
    public void updatePlayerLayout(boolean isProtrait) {
        Logger.debug(TAG, "_updatePlayerLayout , isProtrait:" + isProtrait);
        fileViewPager.setScrollEnable(true);
        boolean showTrace = new VTrack(currentFilePath).exist() && OemUtils.isCloudSyncAllowed();
        if (sportMapView != null) {
            sportMapView.setVisibility(showTrace ? View.VISIBLE : View.GONE);
            gpsSourceText.setVisibility(showTrace ? View.VISIBLE : View.GONE);
        }
        ViewGroup.MarginLayoutParams layoutParms = (ViewGroup.MarginLayoutParams) fileViewPager.getLayoutParams();
        layoutParms.width = ViewGroup.LayoutParams.MATCH_PARENT;
        if (isProtrait) {
            // The chained assignment sets the width to the screen width, then derives the height
            // from it: 1080 px wide gives 1080*9/16 = 607 px high.
            layoutParms.height = (layoutParms.width = displayMetrics.widthPixels) * 9 / 16;
            layoutParms.topMargin = getResources().
                    getDimensionPixelSize(R.dimen.action_status_bar_height);
            fileViewPager.setLayoutParams(layoutParms);
            if (showTrace) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sportMapView.getLayoutParams();
                params.removeRule(RelativeLayout.RIGHT_OF);
                params.removeRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.BELOW, R.id.pager);
                params.height = DensityUtil.dp2px(this, 280);
                params.bottomMargin = DensityUtil.dp2px(this, 10);
                params.topMargin = DensityUtil.dp2px(this, 10);
                params.leftMargin = DensityUtil.dp2px(this, 10);
                params.rightMargin = DensityUtil.dp2px(this, 10);
                sportMapView.setLayoutParams(params);
            }
        } else {
            if (showTrace && OemUtils.isSideBySideLandscape()) {
                // player takes half of the long side, the map sits to its right
                int width = displayMetrics.widthPixels;
                // Uses the long side, so a 2400 by 1080 screen gives a 1200 px wide pager either
                // way round.
                layoutParms.width = Math.max(width, displayMetrics.heightPixels) / 2;
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sportMapView.getLayoutParams();
                params.removeRule(RelativeLayout.BELOW);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.addRule(RelativeLayout.RIGHT_OF, R.id.pager);
                params.bottomMargin = 0;
                params.topMargin = 0;
                params.leftMargin = 0;
                params.rightMargin = 0;
                params.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                sportMapView.setLayoutParams(params);
            } else {
                sportMapView.setVisibility(View.GONE);
                gpsSourceText.setVisibility(View.GONE);
            }
            layoutParms.height = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParms.topMargin = 0;
            fileViewPager.setLayoutParams(layoutParms);
        }
        ((AbsPlayView) playerView).updateLayout(isProtrait,
                displayMetrics.widthPixels, displayMetrics.heightPixels);

    }

    /**
     * Stops every play view attached to the pager without releasing it. Delete, upload, send and
     * convert call it first so nothing keeps playing while they run. It does nothing once
     * onDestroy has cleared fileViewPager.
     */
    public final void stopAllPlayers() {
        if (fileViewPager != null) {
            int childCount = fileViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view2 = fileViewPager.getChildAt(i);
                if (view2 != null) {
                    if (view2 instanceof AbsPlayView) {
                        ((AbsPlayView) view2).stop();
                        Logger.debug(TAG, "stop PlayTextureView :" + i);
                    }
                }
            }
        }
    }


    @Override
    public void onDeleteClicked() {
        // An index outside filePaths means the file is already gone, so the user is told so
        // instead of being shown a dialog.
        if ((currentIndex >= filePaths.size()) || (currentIndex < 0)) {
            showToast(R.string.album_con_deleted_file);
            return;
        }
        // when a system delete request was started, its result arrives in onActivityResult
        boolean showConfirm = GpsTrackAssociator.needsDeleteRequest()
                ? !FileUtils.requestDelete(this, 13666, filePaths.get(currentIndex), 2) : false;
        // Shows the app's own dialog when no system request is needed, or when one was needed but
        // could not be started.
        if (showConfirm || !GpsTrackAssociator.needsDeleteRequest()) {
            ActionDialog dialog = DialogFactory.createTwoButtonDialog(this,
                    getString(R.string.comm_confirm_delete), "DO_VIDEO_DLG");
            dialog.setConfirmText(getString(R.string.comm_btn_delete));
            dialog.setConfirmTextColor(R.color.color_front_warn);
            dialog.setOnConfirmListener(v -> {
                stopAllPlayers();
                dialog.dismiss();
                // confirmed=true with guide=false always reaches the delete call in
                // deleteCurrentFile.
                deleteCurrentFile(true, false);
            });
            dialog.show(this);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 13666 is the request code used in onDeleteClicked. A cancelled system request passes
        // confirmed=false with guide=true, and deleteCurrentFile then does nothing.
        if (requestCode == 13666) {
            deleteCurrentFile(resultCode != RESULT_CANCELED, true);
        }
    }

    public void updateOrientationUi() {
        // The status bar stays visible only in portrait, and only when the status_bar_black string
        // resource is non-empty.
        boolean isPortrait = isPortrait();
        Logger.debug(TAG, "updateOrientation, isPortrait:" + isPortrait);
        setStatusBarVisible(0,
                !StringUtils.isEmpty(getString(R.string.status_bar_black)) && isPortrait);
        if (isPortrait) {
            portraitBar.setVisibility(View.VISIBLE);
            // Portrait uses the fixed controller layout; landscape hides the bars until the OSD
            // shows them.
            updateControllerVisibility(true, false);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(0);
            titleText.setTextColor(getColor(R.color.color_font_normal));
            backButton.setImageResource(R.drawable.common_nav_back_black);
        } else {
            portraitBar.setVisibility(View.GONE);
            updateControllerVisibility(false, true);
            titleText.setTextColor(getColor(R.color.white_full));
            backButton.setImageResource(R.drawable.common_nav_back_white);
            findViewById(R.id.acitonbar_layout).setBackgroundResource(R.drawable.round_gray_preview_action);
        }
        // The AR button appears only in portrait, and only when fullscreen is supported.
        ViewUtils.setVisible(isFullscreenCapable() && isPortrait, arButton);
        updatePlayerLayout(isPortrait);
    }

    public void updateControlsForCurrent() {
        // Only sourceType 0 files get per-file buttons; other sources keep what initViews set.
        if (sourceType == 0) {
            VVideo entry = videoList.get(currentIndex);
            if (showConvertButton) {
                // Hides the convert button when the path ends in "mp4" in any letter case, or when
                // FileNameUtil detects an MP4. For example, "clip.MP4" hides the button and
                // "clip.avi" shows it, unless FileNameUtil reports it as MP4.
                boolean isMjpg = !entry.getLocalUrl().toLowerCase(Locale.ENGLISH).endsWith("mp4") &&
                        !FileNameUtil.isMp4File(entry.getLocalUrl());
                convertButton.setVisibility(isMjpg ? View.VISIBLE : View.GONE);
            }
            // Make type 10 is the type onShareItemClicked shares as audio; these files get no
            // snapshot, report or share buttons.
            boolean isSosFile = entry.getMakeType() == 10;
            ViewUtils.setVisible(!isSosFile, snapshotButton, reportButton);
            boolean enableShare = !isSosFile && isSharingEnabled();
            ViewUtils.setVisible(enableShare, shareGroup, shareEntry);
            FeatureConfig fc = AppContainer.getInstance().services.featureConfig;
            // Upload needs both the cloud and the upload features on.
            ViewUtils.setVisible(fc.isCloudEnabled() && fc.isUploadEnabled(), uploadButton);
        }

    }

    public void updateControllerVisibility(boolean showControls, boolean fromOsd) {
        // OSD-driven: the top bar, control bar and bottom bar, and bottomControls when
        // keepBottomBarVisible is set, all follow showControls.
        if (fromOsd) {
            setTopBarVisible(showControls);
            controlBar.setVisibility(showControls ? View.VISIBLE : View.GONE);
            bottomBar.setVisibility(showControls ? View.VISIBLE : View.GONE);
            if (keepBottomBarVisible) {
                bottomControls.setVisibility(showControls ? View.VISIBLE : View.GONE);
            }
        } else {
            // Fixed layout: showControls is ignored, the top bar and control bar are shown, and
            // both bottom bars are hidden.
            setTopBarVisible(true);
            controlBar.setVisibility(View.VISIBLE);
            if (keepBottomBarVisible) {
                bottomControls.setVisibility(View.GONE);
            }
            bottomBar.setVisibility(View.GONE);
        }
    }

    public final void deleteCurrentFile(boolean confirmed, boolean guide) {
        // An index outside filePaths means there is nothing to delete, so the screen closes.
        if ((currentIndex >= filePaths.size()) || (currentIndex < 0)) {
            finish();
            return;
        }
        // The do-while(false) is a breakable block. With guide set and confirmed false (a
        // cancelled system request), nothing is deleted. Otherwise the file is deleted as type 2;
        // on success the page is removed, and on failure only a toast is shown.
        do {
            if (guide && !confirmed) {
                break;
            }
            boolean result = fileOperator.deleteFile(filePaths.get(currentIndex), 2);
            if (result) {
                removeCurrentItem();
                break;
            }
            showToast(R.string.comm_file_del_failed);
        } while (false);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-runs the orientation layout whenever the configuration changes.
        updateOrientationUi();
    }

    @Override
    public void onPause() {
        // Clears skipResume on pause, so the next onResume skips playback only if the flag is set
        // again after this pause.
        skipResume = false;
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consumes the flag so only one resume is skipped.
        if (skipResume) {
            skipResume = false;
            return;
        }
        // A local file may have been deleted while the screen was in the background. In that case
        // it is dropped from the list instead of played, and the album lists its folders again.
        if (sourceType == 0) {
            // Assumes filePaths is non-empty; removeCurrentItem finishes the activity when the
            // last file goes.
            File file = new File(filePaths.get(currentIndex));
            if (file.exists()) {
                playVideo(currentIndex, -1, 200);
            } else {
                removeCurrentItem();
                // Posts the missing path so other album screens can react to the deletion.
                EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_LOCAL_FILE_DELETE_IN_SYSTEM, file.getPath()));
            }
        } else {
            // Other sources are not checked on disk and resume after the same 200 ms delay.
            playVideo(currentIndex, -1, 200);
        }
    }

    public String createSnapshotPath() {
        // Builds the user image directory path, then the timestamp, then "_snap.jpg".
        return StorageMgr.USER_IMG_PATH + dateFormat.format(System.currentTimeMillis()) + "_snap.jpg";
    }

    /**
     * Takes the media player of the page on screen and saves a frame in the background. On success
     * the new image is registered with the album service. The in-progress flag is cleared on every
     * path so the next snapshot can run.
     */
    public void takeSnapshot(final String path) {
        if (snapshotInProgress) {
            return;
        }
        snapshotInProgress = true;
        if ((playerView != null) && (playerView instanceof AbsPlayView)) {
            final MediaPlay mediaPlay = ((AbsPlayView) playerView).mediaPlay;
            new AsyncTask<Void, Boolean>() {
                @Override
                public Boolean doInBackground(Void task) {
                    return mediaPlay.saveSnapshot(path);
                }

                @Override
                public void onPostExecute(Boolean result) {
                    if (result) {
                        showToast(R.string.comm_btn_snapshot_success);
                        getAlbumService(LocalVideoPlayerActivity.this).localResService.newFileSave(path);
                    } else {
                        showToast(R.string.comm_btn_snapshot_failed);
                    }
                    snapshotInProgress = false;
                }
            }.execute();
        } else {
            snapshotInProgress = false;
        }
    }

    @Override
    public void onBackPressed() {
        // In landscape, Back returns to portrait instead of closing the screen.
        if (isLandscape()) {
            onActionOrientationSwitch(null);
            return;
        }
        super.onBackPressed();
    }

    public boolean isLandscapeSwitchable() {
        // Landscape switching is turned off only in the one app mode checked here.
        return !OemUtils.isAppModeIn(AppMode.veecar);
    }

    /**
     * Inflates a PlayViewLayout without attaching it, then wires its controller. It sets no
     * looping and a decode mode from hwDecodeEnabled (3 or 4), and sets a cover from the file and
     * its thumbnail. It then adds the view at index 0 of the container and returns it as the page
     * object.
     */
    public View createPageView(ViewGroup container, FilePagerAdapter adapter, int position) {
        PlayViewLayout playViewLayout = (PlayViewLayout)
                LayoutInflater.from(this).inflate(R.layout.video_listitem_pager, container, false);
        playViewLayout.setHwDecodeMode(true);
        playViewLayout.setPlayLoop(false);
        SimplePlayerControllerLayout controller = (SimplePlayerControllerLayout)
                playViewLayout.findViewById(R.id.play_controller_layout);
        playViewLayout.controller = controller;
        int mode = hwDecodeEnabled ? 3 : 4;
        playViewLayout.setDecodeMode(mode, null);
        controller.setOsdOnShowListener(osdShowListener);
        controller.setRemotePlay(false);
        controller.setPlayerLib(playViewLayout.mediaPlay);
        controller.setLandscapeSwitchable(isLandscapeSwitchable());
        controller.setSupportShowPlayBtn(false);
        // isPlayerAutoStart returns true here, so the centre controls are hidden only when a
        // subclass returns false.
        if (!isPlayerAutoStart()) {
            controller.hideCenterControls();
        }
        playViewLayout.setPlaybackCover(videoList.get(position).getLocalUrl(),
                getThumbnailPath(position), false);
        // Tags the view with its controller under the controller's id.
        playViewLayout.setTag(R.id.play_controller_layout, controller);
        container.addView(playViewLayout, 0);
        return playViewLayout;
    }

    /**
     * Hook that subclasses can override; this class always auto-starts.
     */
    public boolean isPlayerAutoStart() {
        return true;
    }

    /**
     * Hook called just before each play starts; empty here.
     */
    public void onPlayStart(String path) {

    }

    public void replayCurrent() {
        // The 50 ms delay lets page changes settle before the new page plays.
        playVideo(currentIndex, -1, 50);
    }

    /**
     * Runs when a scheduled play fires. It returns if the activity was destroyed during the delay.
     * Otherwise it calls the onPlayStart hook, lays out for the current orientation and picks the
     * decoder, then plays path from timeMs on the current page.
     */
    private void playVideo(String path, long timeMs) {
        if (isDestroyed()) {
            return;
        }
        onPlayStart(path);
        updatePlayerLayout(isPortrait());
        updatePlayerCodec(currentFilePath);
        ((AbsPlayView) playerView).play(path, timeMs, null);
    }

    public void updatePlayerCodec(String path) {
        if (sourceType == 0) {
            // Chooses decode mode 3 when the SoC marks the file for hardware decoding, when
            // hardware decoding is the SoC default, or when the file's codec is MJPEG. Otherwise
            // it chooses mode 4.
            boolean isMjpg = SocUtils.isHwDecodeFile(path) || SocUtils.isHwDecodeDefault() ||
                    VideoLib.getInstance().getVideoCodecId(path) == VideoLib.AV_CODEC_ID_MJPEG;
            PlayViewLayout playViewLayout = (PlayViewLayout) playerView;
            boolean decodeChanged = isMjpg != hwDecodeEnabled;
            // Resets the mode when the choice differs from hwDecodeEnabled, or when the view is in
            // mode 3 with play mode 1. For example, with hwDecodeEnabled false, an MJPEG file
            // switches the view to mode 3.
            if (decodeChanged ||
                    ((playViewLayout.decodeMode == 3) && (playViewLayout.playMode == 1))) {
                int decodeMode = isMjpg ? 3 : 4;
                playViewLayout.setDecodeMode(decodeMode, null);
            }
        }
    }

    public void playVideo(int index, long timeMs, long delayMs) {
        // The path is captured now, so the scheduled run plays the file that was at index when
        // scheduled, even if the lists change meanwhile.
        String path = currentFilePath = filePaths.get(index);
        if (pendingPlayRunnable != null) {
            // Removes the earlier pending play from handler, so quick page switches play only the
            // latest page.
            handler.removeCallbacks(pendingPlayRunnable);
        }
        postDelayed(pendingPlayRunnable = () -> {
            playVideo(path, timeMs);
        }, delayMs);
    }

    public void onActionOrientationSwitch(View v) {
        // Toggles between portrait and landscape; Back and the orientation control both use it.
        if (isLandscape()) {
            enterPortrait();
        } else {
            enterLandscape();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == TO_MP4_PROGRESS) {
            // Progress can arrive after the conversion has ended and the dialog was cleared, so a
            // null dialog is ignored.
            if(dialog != null) {
                ((LoadingDialog) dialog).setMessage(MessageFormat.format(getString(R.string.comm_convert_simple), msg.arg1));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own buttons first; only this screen's ids are handled below.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.file_snapshot_btn_lay:
            case R.id.landscape_file_snapshot:
                takeSnapshot(createSnapshotPath());
                break;
            case R.id.file_tomp4_lay:
                onConvertToMp4Clicked();
                break;
            case R.id.file_upload_cloud_album:
                onUploadClicked();
                break;
            case R.id.file_report_file_btn_lay:
                // Reporting applies only to sourceType 0.
                if (sourceType != 0) {
                    break;
                }
                VVideo entry = videoList.get(currentIndex);
                // Reads the saved report range from ParamStore. A missing or unparsable value
                // gives null, and then a default ReportInfo is used.
                ReportInfo reportInfo = JsonUtil.fromJson(ReportInfo.class,
                        ParamStore.get("reportFileInfo_tagstring", ""));
                if(reportInfo == null) {
                    reportInfo = new ReportInfo();
                }
                // Launches transfer type 1 for the current file with its duration in milliseconds
                // and the stored range.
                TransferLauncher.launch(this, 1, entry.getLocalUrl(),
                        entry.getDuration() * 1000, reportInfo.rangeStart, reportInfo.rangeEnd);
                break;
            default:
                break;
        }
    }

    public final void onUploadClicked() {
        stopAllPlayers();
        // Upload runs only after the VIP check passes, through the uploadToCloudAlbum callback.
        MembershipDialogs.requireVipFunc(this, Func.VIP_PAN, this::uploadToCloudAlbum);
    }

    private void uploadToCloudAlbum() {
        // Uploads just the current video as a one-element list.
        List<VBaseFile> fileList = new ArrayList<>();
        VVideo video = videoList.get(currentIndex);
        fileList.add(video);
        FileShareUtils.uploadFiles(this, fileList);
    }

    private void confirmConvertDialog(ActionDialog dialog, VVideo video, View v) {
        // Dismisses the prompt first, then starts the conversion with its own loading dialog.
        dialog.dismiss();
        convertToMp4(video);
    }

    public void onConvertToMp4Clicked() {
        VVideo video = videoList.get(currentIndex);
        // A path ending in "mp4" in any letter case is treated as already converted.
        if (video.getLocalUrl().toLowerCase(Locale.ENGLISH).endsWith("mp4")) {
            showToast(R.string.msg_to_mp4_already);
        } else {
            final int codecId = VideoLib.getInstance().getVideoCodecId(video.getLocalUrl());
            if (codecId == VideoLib.AV_CODEC_ID_MJPEG) {
                long duration = video.getDuration();
                // Falls back to the media file's own duration, given in milliseconds and converted
                // to seconds.
                if (duration <= 0) {
                    duration = MediaInfoUtils.getDurationMs(video.getLocalUrl()) / 1000;
                }
                // If neither source gives a duration, 60 is used for the estimate but not stored.
                // A known duration is written back to the video.
                if (duration <= 0) {
                    duration = 60;
                } else {
                    video.setDuration(duration);
                }
                // estimated conversion time shown in the prompt
                int tip = (int) (duration * 2 * 60 / 15 / 60);
                ActionDialog dialog = DialogFactory.createTwoButtonDialog(this,
                        String.format(getString(R.string.convert_to_mp4_promp),
                                "" + tip), "DO_VIDEO_DLG");
                dialog.setConfirmText(getString(R.string.comm_btn_confirm));
                dialog.setConfirmTextColor(R.color.color_front_warn);
                dialog.setOnConfirmListener(v -> confirmConvertDialog(dialog, video, v));
                dialog.show(this);
            } else {
                // Files that are not MJPEG are converted without a prompt.
                convertToMp4(video);
            }
        }
    }

    /**
     * Shows a loading dialog with progress after a 900 ms delay, then stops playback and runs the
     * conversion in the background. A helper thread polls the size of the working file to report
     * progress. The screen closes when the conversion succeeds.
     */
    public final void convertToMp4(VVideo video) {
        LoadingDialog loadingDialog = LoadingDialog.create(this,
                getString(R.string.comm_wait_simple), Boolean.TRUE);
        dialog = loadingDialog;
        loadingDialog.enableProgress();
        dialog.showDelayed(this, 900);
        stopAllPlayers();
        // expected size of the converted file, used to estimate progress
        final long totalSize = (long) (new File(video.getLocalUrl()).length() * 0.66);
        // Shared between the task and the polling thread; it is set once the converter returns so
        // polling stops.
        final boolean[] taskCanceled = {false};
        new AsyncTask<Void, Integer>() {
            String outputPath;

            @Override
            public Integer doInBackground(Void task) {
                // The output gets a .mp4 name; conversion writes to a separate working file that
                // is renamed only when it succeeds.
                String tempPath = TempPathBuilder.build(video.getLocalUrl(), video.getDuration());
                outputPath = FileNameUtil.removeExtension(tempPath) + ".mp4";
                String outputFilePath = FileNameUtil.removeExtension(tempPath) + ".mp4_tmp.mp4";
                final File tempFile = new File(outputFilePath);

                // report progress while the conversion runs
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Sends the working file's size as a percentage of the estimate every 200
                        // ms: 33,000,000 of 66,000,000 sends 50. Polling stops within 1000 bytes
                        // of the estimate, or once conversion has returned.
                        while (!taskCanceled[0]) {
                            if (tempFile.length() >= (totalSize - 1000)) {
                                break;
                            }
                            int p = (int) (tempFile.length() * 100 / totalSize);
                            Message msg = Message.obtain();
                            msg.what = TO_MP4_PROGRESS;
                            msg.arg1 = p;
                            handler.sendMessage(msg);
                            ThreadUtils.sleep(200);
                        }
                        // 100 is sent only when the loop ended on size, not when the conversion
                        // finished first.
                        if (!taskCanceled[0]) {
                            Message msg = Message.obtain();
                            msg.what = TO_MP4_PROGRESS;
                            msg.arg1 = 100;
                            handler.sendMessage(msg);
                        }
                    }
                }, "conver_tomp4_video").start();
                int result = Mp4Converter.convert(video.getLocalUrl(), outputFilePath);
                taskCanceled[0] = true;
                // A result of 0 is success: the working file is renamed and registered with the
                // album module, looked up by name. Any other result deletes the partial file.
                if (result == 0) {
                    tempFile.renameTo(new File(outputPath));
                    AlbumService albumService = (AlbumService) DalterexSDK.getModule("module_album");
                    albumService.localResService.newFileSave(outputPath);
                } else {
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                return result;
            }

            @Override
            public void onPostExecute(Integer result) {
                // Skips UI work if the screen went away while the conversion ran.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                dialog.dismiss();
                // Clearing dialog makes handleMessage ignore progress messages that arrive late.
                dialog = null;
                if (result == 0) {
                    showToast(R.string.msg_to_mp4_success);
                    finish();
                } else {
                    showToast(R.string.msg_to_mp4_failed);
                }
            }
        }.execute();
    }

    @Override
    public String getThumbnailPath(int i) {
        // Thumbnail lookup uses file type 2, the same type as deletion.
        return fileOperator.getFileThumbnail(filePaths.get(i), 2);
    }

    @Override
    public void onSendItemClicked() {
        VVideo entry = videoList.get(currentIndex);
        // A file is not sent while AR analysis of it is running.
        if (CarDetUtils.isAnalyzing(entry.getLocalUrl())) {
            showMessage(getString(R.string.msg_ar_video_analzye_start) + ","
                    + getString(R.string.comm_wait_simple));
            return;
        }
        // In the app modes checked here, sending needs an internet connection first.
        if (OemUtils.isAppModeIn(AppMode.avylet)) {
            if (!NetworkChecker.checkInternet(this, false,
                    getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }
        if (OemUtils.isAppModeIn(AppMode.kycam2) && !NetworkChecker.checkInternet(this, false)) {
            return;
        }
        stopAllPlayers();
        // Launches transfer type 0 with the duration in milliseconds and fixed bounds 6000 and
        // 60000, where the report button uses the stored range.
        TransferLauncher.launch(this, 0, entry.getLocalUrl(), 1000L * entry.getDuration(), 6000, 60000);
    }

    @Override
    public void onShareItemClicked() {
        if (OemUtils.isAppModeIn(AppMode.avylet)) {
            if (!NetworkChecker.checkInternet(this, false,
                    getString(R.string.tips_disconnect_deivce_wifi))) {
                return;
            }
        }
        if (OemUtils.isAppModeIn(AppMode.kycam2) && !NetworkChecker.checkInternet(this, false)) {
            return;
        }
        VBaseFile entry = videoList.get(currentIndex);
        int codec = VideoLib.getInstance().getVideoCodecId(entry.getLocalUrl());
        // MJPEG files are refused with a message asking for MP4 first.
        if (codec == VideoLib.AV_CODEC_ID_MJPEG) {
            showToast(R.string.share_need_mp4);
            return;
        }
        boolean isSosFile = entry.getMakeType() == 10;
        // Make type 10 is shared as audio and all others as video.
        ShareHelper.getInstance().share(this,
                entry.getLocalUrl(), isSosFile ? ShareHelper.SHARE_TYPE_AUDIO : ShareHelper.SHARE_TYPE_VIDEO);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
        // Releases every attached play view and clears the pager. Nulling it makes stopAllPlayers
        // and adjustVideoViewLayout skip their work afterwards.
        if (fileViewPager != null) {
            fileViewPager.destroyDrawingCache();
            int childCount = fileViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view2 = fileViewPager.getChildAt(i);
                if (view2 != null) {
                    if (view2 instanceof AbsPlayView) {
                        ((AbsPlayView) view2).release();
                        Logger.debug(TAG, "destory PlayTextureView :" + i);
                    }
                }
            }
            fileViewPager.removeAllViews();
            fileViewPager = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DensityUtil is initialised before any dp2px call in this class.
        DensityUtil.init(this);
        // Returns early if the base class has not set fileViewPager yet.
        adjustVideoViewLayout(true);
        hwDecodeEnabled = SocUtils.isHwDecodeDefault();
        EventBus.getDefault().register(this);
    }

    /**
     * Delivered on the main thread. It returns if the screen is closing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        Logger.debug(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        if (isFinishing() || isDestroyed()) {
            return;
        }
        // For message id 197637, the file in the message is inserted at index 0 of both lists. The
        // indicator and both adapters are refreshed, and the pager jumps to the new first page.
        if (msg.msgId == 197637) {
            VBaseFile entry = (VBaseFile) msg.param;
            filePaths.add(0, entry.getLocalUrl());
            videoList.add(0, (VVideo) entry);
            pageIndicator.setTotal(videoList.size());
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            currentIndex = 0;
            fileViewPager.setCurrentItem(0);
        }
    }

    /**
     * Removes the current file from both lists and updates the indicator and adapters. When no
     * files remain the screen closes. Otherwise the index is clamped: with three files, removing
     * index 2 leaves two, so index 1 is shown and played after 50 ms.
     */
    public void removeCurrentItem() {
        showToast(R.string.comm_file_del_done);
        filePaths.remove(currentIndex);
        videoList.remove(currentIndex);
        pageIndicator.setTotal(videoList.size());
        pagerAdapter.notifyDataSetChanged();
        thumbAdapter.notifyDataSetChanged();
        if (filePaths.isEmpty()) {
            finish();
        } else {
            if (currentIndex >= filePaths.size()) {
                currentIndex = filePaths.size() - 1;
            }
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            fileViewPager.setCurrentItem(currentIndex);
            onPageChanged(currentIndex);
            playVideo(currentIndex, -1, 50);
        }
    }

    /**
     * Static accessors give the listener and the adapter access to this activity's fields.
     */
    public static int getCurrentIndex(LocalVideoPlayerActivity activity) {
        return activity.currentIndex;
    }

    public static PhotoViewPager getFileViewPager(LocalVideoPlayerActivity activity) {
        return activity.fileViewPager;
    }

    /**
     * Returns filePaths itself.
     */
    public static List getFileList(LocalVideoPlayerActivity activity) {
        return activity.filePaths;
    }

    /**
     * Also returns filePaths itself.
     */
    public static List getFileListCopy(LocalVideoPlayerActivity activity) {
        return activity.filePaths;
    }

    public static AlbumService getAlbumService(LocalVideoPlayerActivity activity) {
        return activity.albumService;
    }

    /**
     * Sizes the pager to 16:9 of the screen width. In portrait, and in the two app modes checked
     * here, it sits below the status bar. Otherwise it is centred: with a 1080 px width (607 px
     * high), a 2400 px long side and 45 dp = 135 px, the top margin is 1200 - 135 - 303 = 762.
     */
    public void adjustVideoViewLayout(boolean orientationPortrait) {
        if (fileViewPager == null) {
            return;
        }
        DisplayMetrics outMetrics = displayMetrics;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fileViewPager.getLayoutParams();
        int width = outMetrics.widthPixels;
        params.width = width;
        int height = width * 9 / 16;
        params.height = height;
        if (orientationPortrait || (DalterexSDK.appMode == AppMode.papago) || (DalterexSDK.appMode == AppMode.gosafe)) {
            params.topMargin = (int) getResources().getDimension(R.dimen.action_status_bar_height);
        } else {
            int widthPixels = Math.max(width, outMetrics.heightPixels);
            params.topMargin = (widthPixels / 2) -
                    DensityUtil.dp2px(this, (float) 45) - (height / 2);
        }
        fileViewPager.setLayoutParams(params);
    }

}
