/*
 * Plays a connected device's recorded videos in a swipeable pager, building on the local video
 * player. loadData copies the shared album file list into remoteVideoList, takes the device and
 * router from CameraService, and rebuildPlayUrls builds filePaths and urlVideoMap in step with
 * that list. playVideo and updatePlayerCodec choose the URL and decode mode for each page, and
 * onPlayStart fetches GPS track or algorithm data in the background. Deleting goes from the
 * confirm dialog to a background delete, then the list is rebuilt and the page re-selected.
 * EventBus is registered in onResume and unregistered in onDestroy; its messages reload the player
 * or close the screen.
 */
package com.dalterex.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterex.app.R;

import app.device.util.DeviceFeatureUtils;
import app.device.util.SocUtils;
import app.membership.ShareHelper;
import app.oem.OemUtils;
import app.timer.FileUtils;
import app.timer.GpsPathUtils;
import app.util.DialogFactory;
import app.util.PermissionUtils;
import app.ar.detect.CarDetUtils;
import ui.popup.OfflineMapTips;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.album.handler.GpsDataPhraseHandler;
import com.dalterex.app.core.modules.album.handler.parser.PhoneSocGpsParser;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.netdev.fw.Func;
import com.dalterex.app.ui.widget.player.AbsPlayView;
import com.dalterex.app.ui.widget.player.PlayViewLayout;
import com.dalterex.app.ui.widget.player.SimplePlayerControllerLayout;
import com.dalterex.base.ui.activity.BaseActivity;
import com.dalterex.libs.transport.model.DalterexConnectParams;
import com.dalterex.libs.video.VideoLib;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.dalterex.base.ui.customview.ActionDialog;
import dialog.LoadingDialog;

import query.FileQueryState;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.ThreadMode;

import paths.PathUtils;

import utils.JsonUtil;
import util.Logger;
import common.NamedTask;
import util.ThreadUtils;
import common.ViewUtils;

import task.AsyncTask;
import task.AsyncTaskHelper;

import transfer.TransferLauncher;
import report.ReportInfo;
import deviceplayer.DeviceMediaPlay;
import net.NetConfig;

public class RemoteVideoPlayerActivity extends LocalVideoPlayerActivity {

    /**
     * Read from the "from_where" intent extra in loadData, defaulting to 0.
     */
    public int fromWhere = 0;
    /**
     * Maps each play URL to its RemoteVideo; filled by rebuildPlayUrls, re-keyed by
     * replaceWithLocalUrl, and read by onDeleteClicked through the current filePaths entry.
     */
    public HashMap<String, RemoteVideo> urlVideoMap;
    /**
     * A copy of the shared tmpDownFileList; its indexes line up with filePaths, the pager pages
     * and currentIndex.
     */
    public List<RemoteVideo> remoteVideoList;

    /**
     * The video on the shown page; set in initViews when still null and again on each
     * onPageChanged.
     */
    public RemoteVideo currentRemoteVideo;

    /**
     * Router and device are taken from CameraService in loadData; when either is null, loadData
     * returns before any play URL is built.
     */
    public AbsDeviceRouter deviceRouter;
    public Device currentDevice;
    /**
     * Used by getDurationText to print a file's createTime as hours, minutes and seconds.
     */
    public final SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
    public final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MMdd-HHmmssZ", Locale.ENGLISH);
    /**
     * Set by finish after it has stopped the players, so onDestroy does not stop them a second
     * time.
     */
    public boolean activityFinished = false;
    /**
     * Holds the last URL whose codec probe gave no positive id, so updatePlayerCodec stops probing
     * that URL and goes on to pick a decode mode instead of calling itself through onCodecDetected
     * without end.
     */
    private String codecProbeFailedUrl;


    /**
     * Needs loadData to have put at least one file in remoteVideoList, since currentIndex indexes
     * it directly.
     */
    @Override
    public void initViews() {
        super.initViews();
        if(this.currentRemoteVideo == null){
            this.currentRemoteVideo = this.remoteVideoList.get(this.currentIndex);
        }

        // The resolution hint button is shown only where isDeviceSupported returns true.
        boolean isSupported = isDeviceSupported();
        ViewUtils.setVisible(isSupported, resHitButton);

        this.downloadButton.setOnClickListener(this);
        this.downloadBtnLayout.setOnClickListener(this);
        this.resHitButton.setOnClickListener(this);
    }



    @Override
    public boolean isDeviceSupported() {
        // With no connected device nothing is supported, which also keeps the capacity reads below
        // from running on null.
        if (currentDevice == null) {
            return false;
        }
        boolean isSupport = false;
        // Support needs one of the three app modes and, in addition, a positive playbackType or a
        // devType of 8 or 7; any other mode returns false whatever the device reports.
        if(DalterexSDK.appMode == AppMode.Viidure
                || DalterexSDK.appMode == AppMode.papago
                || DalterexSDK.appMode == AppMode.gosafe) {
            if(currentDevice.capacity.playbackType > 0
                    || currentDevice.devType == 8
                    || currentDevice.devType == 7) {
                isSupport = true;
            }
        }
        return isSupport;
    }

    /**
     * A downloaded file's http playback URL is swapped for its local URL, and urlVideoMap is
     * re-keyed to the new URL. deleteCurrent looks files up by the filePaths entry, so the map
     * and the list must change together. URLs that don't start with "http" are already local and
     * are left alone.
     */
    public final void replaceWithLocalUrl(int pos) {
        RemoteVideo videoFile = this.remoteVideoList.get(pos);
        // A file not yet downloaded keeps its device playback URL.
        if(!videoFile.isDownloaded()){
            return;
        }
        String fileUrl = this.filePaths.get(pos);
        if(!fileUrl.toLowerCase(Locale.ENGLISH)
                .startsWith("http")){
            return;
        }
        // The map entry moves to the new key: for example, a slot holding an http URL for a
        // downloaded file gets its local URL, and the same RemoteVideo is now found under that
        // local URL.
        RemoteVideo tmpVideo = urlVideoMap.remove(fileUrl);
        fileUrl = videoFile.localFile.getLocalUrl();
        this.filePaths.set(pos,fileUrl);
        urlVideoMap.put(fileUrl,tmpVideo);
    }


    @Override
    public void loadData() {
        // The video list itself is read from the shared tmpDownFileList rather than the intent;
        // the intent only gives the start position and source.
        Bundle extras = getIntent().getExtras();
        List<RemoteFile> fileList = albumService.remoteResService.tmpDownFileList;
        this.remoteVideoList = new ArrayList<>(fileList.size());
        // Every entry is cast to RemoteVideo, so the shared list must hold only remote videos
        // here.
        for (RemoteFile r_v : fileList) this.remoteVideoList.add((RemoteVideo) r_v);
        this.urlVideoMap = new HashMap<>();
        this.filePaths = new ArrayList<>(this.remoteVideoList.size());
        int index = extras.getInt("img_pos",0);
        // The start position is clamped to the last index: img_pos 7 with 5 files gives index 4.
        index = Math.min(index,this.remoteVideoList.size()-1);
        this.initialIndex = this.currentIndex = index;
        this.fromWhere = extras.getInt("from_where",0);
        currentDevice = DalterexSDK.getModule(CameraService.class).curConnectedDevice;
        deviceRouter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        // Without a device, router or files, filePaths stays empty and no URLs are built.
        if(currentDevice == null
                || deviceRouter == null
                ||this.remoteVideoList.size() <= 0){
            return;
        }
        rebuildPlayUrls();
        Logger.info(TAG,"prepare data:"+this.remoteVideoList.size());
    }



    private void startDownload(RemoteVideo videoFile) {
        openDownloadActivity(videoFile);
    }

    /**
     * Stops every attached player before leaving for the download screen. The intent carries an
     * empty bundle, so the file reaches FileDownloadActivity only through the shared
     * tmpDownFileList, which is cleared and left holding just this file.
     */
    public final void openDownloadActivity(RemoteVideo md){
        isDownloading = true;
        stopAllPlayViews();
        Intent intent = new Intent(this, FileDownloadActivity.class);
        Bundle bundle = new Bundle();
        albumService.remoteResService.tmpDownFileList.clear();
        albumService.remoteResService.tmpDownFileList.add(md);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Rebuilds filePaths so that it lines up index for index with remoteVideoList. Downloaded
     * files get their local URL and the rest get a device playback URL on NetConfig.HTTP_PORT.
     * Duplicate URLs collapse to one map entry, but the list keeps both.
     */
    public final void rebuildPlayUrls() {
        this.filePaths.clear();
        this.urlVideoMap.clear();
        // One set of connect params, with the device IP and the fixed HTTP port, is reused for
        // every file that is not yet downloaded.
        DalterexConnectParams c_p = new DalterexConnectParams();
        c_p.ipAddr = this.currentDevice.ipAddrStr;
        c_p.port = NetConfig.HTTP_PORT;
        for (RemoteVideo video : this.remoteVideoList){
            String fileUrl;
            if(video.isDownloaded()){
                fileUrl = video.localFile.getLocalUrl();
            }else{
                fileUrl = this.deviceRouter.getPlayBackFileUrl(this.currentDevice,c_p,video);
            }
            this.urlVideoMap.put(fileUrl,video);
            this.filePaths.add(fileUrl);
        }
    }


    @Override
    public boolean isLandscapeSwitchable() {
        return OemUtils.isNotPlaybackCapable(currentDevice);
    }

    @Override
    public boolean isPlayerAutoStart() {
        // Reads currentRemoteVideo, so it must be set first; createPageView calls this for every
        // page.
        return SocUtils.isNonApi7Device(currentDevice,
                this.currentRemoteVideo.remoteUrl);
    }

    @Override
    public boolean isFileDownloaded(int position) {
        return this.remoteVideoList.get(position).isDownloaded();
    }

    @Override
    public void onPageChanged(int pagePosition) {
        // Relies on the base class having moved currentIndex to the new page before the current
        // video and the bottom menu are refreshed from it.
        super.onPageChanged(pagePosition);
        this.currentRemoteVideo =
                this.remoteVideoList.get(this.currentIndex);
        this.updateBottomMenu(this.currentRemoteVideo);
    }

    @Override
    public void updateControllerVisibility(boolean isUserAction,boolean force) {
        super.updateControllerVisibility(isUserAction,force);
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateBottomMenu(RemoteFile imgVideo) {
        if(imgVideo == null){
            return;
        }
        Logger.info(TAG,"updateBottomMenu img:" + imgVideo.remoteUrl);
        boolean downloaded = imgVideo.isDownloaded();
        boolean isVoiceFile = 10 == imgVideo.makeType;
        ViewUtils.setVisible(!downloaded, this.downloadBtnLayout,this.downloadButton);
        ViewUtils.setVisible(downloaded&&!OemUtils.isAppModeIn(AppMode.avylet,AppMode.kycam2),
                this.shareEntry,this.shareGroup);
        ViewUtils.setVisible(downloaded&&isFileOpsSupported()&&!OemUtils.isAppModeIn(AppMode.avylet,AppMode.kycam2)&&!isVoiceFile,
                this.reportButton,this.reportButton);
        // canShowAction decides whether the file info bar stays visible, and the convert bar needs
        // that as well as isConvertAvailable.
        this.keepBottomBarVisible = canShowAction(imgVideo);
        this.fileInfoLayout.setVisibility(keepBottomBarVisible?View.VISIBLE:View.GONE);
        this.convertLayout.setVisibility(this.keepBottomBarVisible && isConvertAvailable() ?
                View.VISIBLE : View.GONE);
        ViewUtils.setVisible(!isVoiceFile,this.convertButton,this.convertButton);

        // The thumbnail strip is refreshed so it shows the new state.
        this.thumbAdapter.notifyDataSetChanged();
    }

    public final boolean canShowAction(RemoteFile file) {
        // Only makeType 1 files depend on the device check in SocUtils.canDeleteLockVideo; every
        // other type returns true.
        if(file.makeType == 1 ){
            return SocUtils.canDeleteLockVideo(this.currentDevice);
        }
        return true;
    }


    @Override
    public View createPageView(ViewGroup container, FilePagerAdapter adapter, int i) {
        PlayViewLayout playView = (PlayViewLayout) LayoutInflater.from(this)
                .inflate(R.layout.video_listitem_pager, container, false);

        SimplePlayerControllerLayout controllerLayout = playView.findViewById(R.id.play_controller_layout);
        playView.setHwDecodeMode(true);
        playView.setPlayLoop(false);
        playView.controller = controllerLayout;
        if (this.hwDecodeEnabled) {
            playView.setDecodeMode(3,this.currentDevice);
        }
        controllerLayout.setOsdOnShowListener(osdShowListener);
        controllerLayout.setRemotePlay(true);
        controllerLayout.setPlayerLib(playView.mediaPlay);
        controllerLayout.setLandscapeSwitchable(isLandscapeSwitchable());
        // Only devType 8 devices get the play button on the controller.
        boolean supportShowPlayBtn = currentDevice.devType == 8;
        controllerLayout.setSupportShowPlayBtn(supportShowPlayBtn);
        if(!isPlayerAutoStart()){
            controllerLayout.hideCenterControls();
        }
        playView.setTag(R.id.play_controller_layout,controllerLayout);

        String fileUrl = this.remoteVideoList.get(i).remoteUrl;
        String cover = getThumbnailPath(i);
        playView.setPlaybackCover(fileUrl,cover, true);
        container.addView(playView,0);
        return playView;
    }

    @Override
    public void finish() {
        // Players are stopped before the base finish, and the flag tells onDestroy that this has
        // already been done.
        stopAllPlayViews();
        this.activityFinished = true;
        super.finish();
    }

    private void stopAllPlayViews() {
        // Only pages the ViewPager currently has attached are stopped; if the pager is null,
        // nothing happens.
        if(fileViewPager != null){
            int childCount = fileViewPager.getChildCount();
            for (int index = 0;index<childCount;index++) {
                View childView = fileViewPager.getChildAt(index);
                if (childView != null && childView instanceof AbsPlayView) {
                    ((AbsPlayView) childView).stop();
                    Logger.info(TAG,"stop PlayTextureView :" + index);
                }
            }
        }
    }




    @Override
    public String getThumbnailPath(int pos) {
        return this.remoteVideoList.get(pos).getThumbnailLocalPath();
    }

    @Override
    public long getFileSizeAt(int position) {
        return this.remoteVideoList.get(position).fileSize;
    }

    @Override
    public String createSnapshotPath() {
        return GpsPathUtils.newSnapshotPath();
    }


    @Override
    public String getDurationText(int position) {
        // Returns the clock time of createTime through timeFormat: a createTime at 14:05:09 gives
        // "14:05:09".
        RemoteVideo gpsMD = this.remoteVideoList.get(position);
        return timeFormat.format(gpsMD.createTime);
    }

    @Override
    public void onPlayStart(String playUrl){
        boolean isSupportGyro = OemUtils.isGyroSupported(this.currentDevice);
        boolean isSupportGps = DeviceFeatureUtils.isGpsSupported(this.currentDevice);
        boolean isSupportAlg = OemUtils.isAlgorithmSupported();
        boolean isSupportGpsAssistant = OemUtils.isVipFuncIn(Func.VIP_GPS_ASSISTANT);
        Logger.info(TAG,"isSupportGyro:"+isSupportGyro
                +",isSupportGps:"+isSupportGps
                +",isSupportAlg:"+isSupportAlg
                +",isSupportGpsAssistant:"+isSupportGpsAssistant
        );
        if(!isSupportGyro && !isSupportGps && !isSupportAlg && !isSupportGpsAssistant){
            return;
        }

        if(isSupportAlg){
            String algPath = GpsPathUtils.convertPath(this.currentRemoteVideo.remoteUrl);
            if(!FileUtils.exists(algPath)) {
                AsyncTaskHelper.execute(() -> downloadAlgorithm());
            }
        }

        Device device = currentDevice;
        VTrack gpsTrack = VTrack.newVTrack(device, currentRemoteVideo.remoteUrl, currentRemoteVideo.startTime, currentRemoteVideo.startTime + currentRemoteVideo.duration);
        // Without device GPS but with the GPS assistant, a missing track is built from phone GPS
        // data in the background instead of being downloaded.
        if(!isSupportGps && isSupportGpsAssistant && !gpsTrack.exist()){
            AsyncTaskHelper.execute(() -> validateGpsTrack(gpsTrack));
            return ;
        }

        // The device download is skipped only when GPS and gyro are supported, the track exists
        // and the AR file is already in USER_AR_PATH. For example, with GPS on, gyro off and the
        // track present, the code still reaches the download task.
        if (isSupportGps && gpsTrack.exist()) {
            if(isSupportGyro && PathUtils.existsInPath(StorageMgr.USER_AR_PATH, this.currentRemoteVideo.remoteUrl)) {
                return;
            }
        }

        new NamedTask("onPlayVideo_down_track") {
            @Override
            public void vrun() {
                // The device is read again inside the task and must still be connected, since the
                // connection can drop before the thread runs.
                if(getCurrentDevice(RemoteVideoPlayerActivity.this) != null
                        && getCurrentDevice(RemoteVideoPlayerActivity.this).isConnected()) {
                    DalterexSDK.getModule(CameraService.class)
                            .deviceRouter
                            .downloadTrack(getCurrentDevice(RemoteVideoPlayerActivity.this),
                                    getCurrentRemoteVideo(RemoteVideoPlayerActivity.this), gpsTrack);
                }
            }
        }.start();
    }

    @Override
    public void playVideo(int selectPosition, long playProgress,long delay) {
        // devType 7 devices play their live stream URL instead of the file URL; the current file
        // index is set in FileQueryState on a background thread, and the stream is then posted
        // after the delay.
        if(this.currentDevice != null
                && this.currentDevice.devType == 7) {
            String streamUrl = this.currentDevice.streamLiveUrl;
            new NamedTask("start_playback") {
                private void playStream(String videoUrl, long playProcess){
                    // The post can run after the screen is gone, so a destroyed activity skips
                    // playing.
                    if(isDestroyed()){
                        return;
                    }
                    updatePlayerLayout(isPortrait());
                    ((AbsPlayView) playerView).play(videoUrl,playProcess,null);
                }
                @Override
                public void vrun() {
                    FileQueryState.setCurrentIndex(getCurrentRemoteVideo(RemoteVideoPlayerActivity.this).index);
                    postDelayed(()->{
                        playStream(streamUrl,playProgress);
                    },delay);
                }
            }.start();
        }else {
            // The local URL is swapped in first, so the base player reads the local file for a
            // downloaded video.
            replaceWithLocalUrl(selectPosition);
            super.playVideo(selectPosition, playProgress, delay);
        }

    }

    /**
     * Static accessor that the anonymous delete task uses to reach albumService.
     */
    public static AlbumService getAlbumServiceForDelete(RemoteVideoPlayerActivity remoteVideoPlayerActivity) {
        return remoteVideoPlayerActivity.albumService;
    }

    @Override
    public void replayCurrent() {
        // With no device or a devType 8 device, the current item is only laid out again and its
        // controls shown; any other device replays from the start after 1000 ms through playVideo.
        if(this.currentDevice == null
                || this.currentDevice.devType == 8){
            postDelayed(() -> playCurrentItem(),0);
        }else {
            playVideo(this.currentIndex,-1,1_000);
        }
    }

    @Override
    public void onClick(View v) {
        // The base class handles its own shared buttons first; this switch only adds the download,
        // report and resolution hint actions.
        super.onClick(v);
        switch (v.getId()){
            case R.id.file_download_btn_lay:
            case R.id.landscape_file_download:
                RemoteVideo imgVideo = this.remoteVideoList.get(this.currentIndex);
                if(!imgVideo.isDownloaded()){
                    // The download starts only after storage permission is granted; on denial the
                    // shared isInitGrantStoragePermission flag is cleared.
                    PermissionUtils.requestStoragePermission(this,
                            () -> {startDownload(imgVideo);},
                            () -> {
                                BaseActivity.isInitGrantStoragePermission = false;
                            });
                        }else{
                            showToast(R.string.file_list_item_downloaded);
                }
                break;
            case R.id.file_report_file_btn_lay:
                RemoteVideo image = this.remoteVideoList.get(this.currentIndex);
                // Report works only on the downloaded local copy, so an undownloaded file returns
                // without action.
                if(!image.isDownloaded()){
                    return;
                }
                VVideo lv = (VVideo) image.localFile;
                // The report range comes from the ReportInfo JSON saved in ParamStore; when
                // nothing is stored or parsing gives null, a new ReportInfo supplies the defaults.
                ReportInfo reportFileInfo =
                        JsonUtil.fromJson(ReportInfo.class, ParamStore.get("reportFileInfo_tagstring", ""));
                if (reportFileInfo == null) {
                    reportFileInfo = new ReportInfo();
                }
                int startTime = reportFileInfo.rangeStart;
                int endTime = reportFileInfo.rangeEnd;
                // The duration is multiplied by 1000 as a long, so 42 becomes 42000 before it is
                // passed with mode 1.
                long duration = lv.getDuration() * 1000L;
                TransferLauncher.launch(this, 1, lv.getLocalUrl(), duration, startTime, endTime);
                break;
            case R.id.iv_res_hit:
                    OfflineMapTips.createTipPopup(this,R.layout.preview_res_hit, R.string.tips_playback_quality_experience)
                            .showAsDropDown(resHitButton);
                break;
            default:
        }
    }

    @Override
    public void updatePlayerCodec(String playUrl) {
        Logger.debug(TAG,"remote play device codec:" + this.currentDevice.encodec);
        // Unknown codec: probe it off the main thread, then run this again.
        if(this.currentDevice.encodec == VideoLib.AV_CODEC_ID_UNKNOW
                && this.currentDevice.devType == 4
                && SocUtils.isRecordFileNeedConvert(playUrl)
                && !playUrl.equals(this.codecProbeFailedUrl)){
            AsyncTaskHelper.execute(()
                    -> detectVideoCodec(playUrl),
                    (codecValue) -> onCodecDetected(playUrl,codecValue));
        }else{
            // For an undownloaded file on devType 4, videoDownType 1 or 3, or 0 with an MJPEG
            // codec, switches to decode mode 11 fed by DeviceMediaPlay, hides the controls, marks
            // the view for refresh and returns.
            boolean nonApi7 = false;
            int devType = this.currentDevice.devType;
            if(devType == 4
                    && !currentRemoteVideo.isDownloaded()){
                Device device = this.currentDevice;
                int videoDown = device.capacity.videoDownType;
                nonApi7 |= videoDown == 0
                        && this.currentDevice.encodec == VideoLib.AV_CODEC_ID_MJPEG;
                nonApi7 |= videoDown == 3;
                nonApi7 |= videoDown == 1;
                if(nonApi7){
                    ((PlayViewLayout) playerView)
                            .setDecodeMode(11,device);
                    ((DeviceMediaPlay)((PlayViewLayout) playerView).mediaPlay).setPlaySource(currentDevice,currentRemoteVideo);
                    ((PlayViewLayout) playerView).controller.setControlsVisible(false);
                    ((PlayViewLayout) playerView).needsRefresh = true;
                    return;
                }
            }
            // Otherwise MJPEG, a mov, avi or ts file, or isPlaybackSupported selects mode 3 and
            // anything else selects mode 4. The mode changes only when that choice differs from
            // hwDecodeEnabled, or when the view sits in decode mode 3 with playMode 1. For
            // example, hwDecodeEnabled true with none of the three checks true switches the view
            // to mode 4.
            nonApi7 |= this.currentDevice.encodec == VideoLib.AV_CODEC_ID_MJPEG ||
                    SocUtils.isMovAviTsFile(playUrl);
            nonApi7 |= SocUtils.isPlaybackSupported(this.currentDevice);
            PlayViewLayout playView = ((PlayViewLayout) playerView);
            if(nonApi7 != this.hwDecodeEnabled
                    || (playView.decodeMode == 3
                    && playView.playMode == 1)){
                int playMode =nonApi7 ? 3 : 4;
                playView.setDecodeMode(playMode,this.currentDevice);
            }

        }
    }

    /**
     * Runs off the main thread. A positive codec id is written to the device and saved through
     * devDao, so later plays of this device skip the probe; the raw id is returned either way.
     */
    private Integer detectVideoCodec(String playUrl) {
        int codecId = VideoLib.getInstance().getVideoCodecId(playUrl);
        Logger.debug(TAG,"remote play check ret codec:"+codecId);
        if(codecId > 0){
            this.currentDevice.encodec = codecId;
            DalterexSDK.getModule(CameraService.class).devDao.save(this.currentDevice);
        }
       return codecId;
    }

    private void onCodecDetected(String playUrl, Integer codecValue) {
        // A null or non-positive result marks this URL as failed. The rerun of updatePlayerCodec
        // below then either sees the saved codec or skips this URL, so it does not probe it again.
        if(codecValue == null || codecValue <= 0){
            this.codecProbeFailedUrl = playUrl;
        }
        updatePlayerCodec(playUrl);
    }

    @Override
    public void onDeleteClicked() {
        final List<RemoteFile> ds = new ArrayList<>();
        String playUrl = this.filePaths.get(this.currentIndex);
        ds.add(this.urlVideoMap.get(playUrl));
        String confirm = getString(R.string.comm_confirm_delete);
        RemoteVideo rv = this.urlVideoMap.get(playUrl);
        // In avylet mode a makeType 1 file gets a different confirm message; the delete itself
        // runs the same way.
        if(rv != null && rv.makeType == 1
                && OemUtils.isAppModeIn(AppMode.avylet)){
            confirm  = getString(R.string.tips_emergency_vidoe_download);
        }
        ActionDialog dialog = DialogFactory.createTwoButtonDialog(this, confirm, "DO_VIDEO_DLG");
        dialog.setConfirmText(getString(R.string.comm_btn_delete));
        dialog.setConfirmTextColor(R.color.color_front_warn);
        dialog.setOnConfirmListener((v) -> deleteRemoteFiles(dialog, ds, v));
        dialog.show(this);
    }

    /**
     * The index check stops a second delete once the list has already shrunk under currentIndex;
     * in that case only the already-deleted toast is shown.
     */
    private void deleteRemoteFiles(ActionDialog d, List<RemoteFile> dl,View view) {
        d.dismiss();
        if(this.currentIndex < this.filePaths.size() ) {
            LoadingDialog loadingDialog = LoadingDialog.create(this, this.getString(R.string.comm_wait_simple), true);
            loadingDialog.showOn(this, 10);
            stopAllPlayViews();
            new AsyncTask<Object, Boolean>() {
                @Override
                public Boolean doInBackground(Object param) {
                    // devType 8 devices also pause the current player before the delete, on top of
                    // the stop done above.
                    if (getCurrentDevice(RemoteVideoPlayerActivity.this) != null
                            && getCurrentDevice(RemoteVideoPlayerActivity.this).devType == 8) {
                        if (playerView != null) {
                            ((AbsPlayView) playerView).pause();
                        }
                    }
                    // Waits 2 seconds, then passes the full list and the delete list to
                    // dealDoubleCamDelFile before deleteFile reports whether the delete worked.
                    ThreadUtils.sleep(2_000L);
                    getAlbumServiceForDoubleCam(RemoteVideoPlayerActivity.this).remoteResService.dealDoubleCamDelFile(remoteVideoList, dl);
                    boolean deleted = getAlbumServiceForDelete(RemoteVideoPlayerActivity.this).remoteResService.deleteFile(dl,false, null);
                    return deleted;
                }

                @Override
                public void onPostExecute(Boolean deleted) {
                    // If the screen was destroyed during the delete, only the loading dialog is
                    // closed; no views are touched.
                    if (isDestroyed()) {
                        loadingDialog.dismiss();
                        return;
                    }
                    if (deleted) {
                        // On success the list shrinks and the URLs are rebuilt here, before
                        // removeCurrentItem, which then sees the new filePaths size.
                        remoteVideoList.removeAll(dl);
                        refreshPlayList(RemoteVideoPlayerActivity.this);
                        removeCurrentItem();
                    } else {
                        showToast(R.string.comm_file_del_failed);
                    }
                    loadingDialog.dismiss();
                }
            }.execute();
        }else {
            showToast(R.string.album_con_deleted_file);
        }
    }

    /**
     * Static accessor that the delete task uses for the double-camera step.
     */
    public static AlbumService getAlbumServiceForDoubleCam(RemoteVideoPlayerActivity remoteVideoPlayerActivity) {
        return remoteVideoPlayerActivity.albumService;
    }

    @Override
    public void onPlayClicked() {
        VVideo vv = (VVideo) this.remoteVideoList.get(this.currentIndex).localFile;
        if (vv == null) {
            return;
        }
        if (CarDetUtils.isAnalyzing(vv.getLocalUrl())) {
            showMessage(getString(R.string.msg_ar_video_analzye_start)
                    + "," + getString(R.string.comm_wait_simple));
            return;
        }
        stopAllPlayViews();
        int start = 6000;
        int end = 60000;
        long duration = vv.getDuration() * 1000L;
        TransferLauncher.launch(this, 0,
                vv.getLocalUrl(), duration, start, end);
    }

    @Override
    public void onShareItemClicked() {
        VVideo vv = (VVideo) this.remoteVideoList.get(this.currentIndex).localFile;
        if (vv == null) {
            return;
        }

        // makeType 10 is shared as audio and all other types as video, matching the voice file
        // check in updateBottomMenu.
        boolean isVoiceFile = 10 == vv.getMakeType();
        ShareHelper.getInstance().share(this,vv.getLocalUrl(), isVoiceFile?ShareHelper.SHARE_TYPE_AUDIO:ShareHelper.SHARE_TYPE_VIDEO);
    }

    @Override
    public void removeCurrentItem() {
        this.showToast(R.string.comm_file_del_done);
        pageIndicator.setTotal(this.remoteVideoList.size());
        pagerAdapter.notifyDataSetChanged();
        this.thumbAdapter.notifyDataSetChanged();
        if(filePaths.size() <= 0){
            finish();
        }else {
           if( currentIndex >= filePaths.size()){
                currentIndex = filePaths.size()-1;
           }
            pagerAdapter.notifyDataSetChanged();
            thumbAdapter.notifyDataSetChanged();
            fileViewPager.setCurrentItem(currentIndex);
            onPageChanged(currentIndex);
            playVideo(currentIndex,-1,50);
            postDelayed(() -> {replayCurrent();}, 100);
        }
    }


    /**
     * Static wrapper that the delete task uses to rebuild the URL list and the URL map.
     */
    public static void refreshPlayList(RemoteVideoPlayerActivity p) {
        p.rebuildPlayUrls();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // sourceType is set before the base onCreate runs, so it is already in place during base
        // setup.
        sourceType = 1;
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // Players are stopped here only when finish has not already stopped them.
        if(!activityFinished){
            stopAllPlayViews();
        }
        super.onDestroy();
        // Pairs with the registration in onResume.
        EventBus.getDefault().unregister(this);
        // For devApiType 7 devices, playback on the device is stopped on a background thread,
        // since the activity is being torn down.
        if(this.currentDevice != null
                && this.currentDevice.devApiType == 7){
            new NamedTask(" GoPlusCmd.stopPlayback"){
                @Override
                public void vrun() {
                    FileQueryState.stopPlayback();
                }
            }.start();
        }
    }

    @Override
    public void onStopPlayback() {
        // Same devApiType 7 check as onDestroy, but here the device playback is stopped on the
        // calling thread before the base stop.
        if(this.currentDevice != null
                && this.currentDevice.devApiType == 7){
            FileQueryState.stopPlayback();
        }
        super.onStopPlayback();
    }

    /**
     * Static accessor that the anonymous tasks use to read the current video.
     */
    public static RemoteVideo getCurrentRemoteVideo(RemoteVideoPlayerActivity p) {
        return p.currentRemoteVideo;
    }
    /**
     * Static accessor that the anonymous tasks use to read the field each time they run.
     */
    public static Device getCurrentDevice(RemoteVideoPlayerActivity p) {
        return p.currentDevice;
    }
    /**
     * Sets the current path and shows the controls for the current page; it makes no play call of
     * its own.
     */
    private void playCurrentItem(){
        this.currentFilePath = this.filePaths.get(this.currentIndex);
        updatePlayerLayout(isPortrait());
        ((AbsPlayView) playerView).controller.setControlsVisible(true);
    }
    /**
     * Run in the background by onPlayStart when the algorithm file for this video is missing.
     */
    private void downloadAlgorithm() {
        this.deviceRouter.downloadAlg(currentDevice,currentRemoteVideo.remoteUrl);
    }
    /**
     * Builds the track from phone GPS data in the background. A track file that fails
     * isGpsTxtValid is deleted and nothing is posted. A valid one posts message 197636 with the
     * track, which onReceiveAlbumMsg handles on the main thread.
     */
    private void validateGpsTrack(VTrack gpsTrack) {
        PhoneSocGpsParser gph = new PhoneSocGpsParser();
        gph.phaserAssociationPhoneTrack(this.currentRemoteVideo,gpsTrack);
        if(gpsTrack.exist()
                && !GpsDataPhraseHandler.isGpsTxtValid(gpsTrack.localUrl)){
            Logger.info(TAG,"check gps txt is invalid. delete:"+gpsTrack.localUrl);
            gpsTrack.delete();
            return;
        }
        if(gpsTrack.exist()) {
            AlbumEBusMsg msg = new AlbumEBusMsg(197636, gpsTrack);
            EventBus.getDefault().post(msg);
        }
    }
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveAlbumMsg(AlbumEBusMsg msg){
        // Posts can arrive after the screen is destroyed, so they are ignored then.
        if(this.isActivityDestroyed()){
            return;
        }
        Logger.info(TAG,"[[eventBus]], new msg received:" + msg.msgId);
        if(msg.msgId == 197636
                && this.currentRemoteVideo != null){
            // Message 197636 reloads the player only when its track equals a VTrack built from the
            // current video's remoteUrl, so tracks for other files do nothing.
            VTrack lt = new VTrack(this.currentRemoteVideo.remoteUrl);
            if(lt.equals(msg.param)){
                updatePlayerLayout(isPortrait());
                ((AbsPlayView) playerView).reload();
            }
        }


        if(msg.msgId == 197638){
            // Message 197638 updates the player URL only when its string matches the converted
            // path of currentFilePath; with no current path, the method returns.
            String trackPath = this.currentFilePath != null ? GpsPathUtils.convertPath(this.currentFilePath) : null;
            if(trackPath == null){
                return ;
            }
            if(trackPath.equals(msg.param)){
                ((PlayViewLayout) playerView).updateUrl((String) msg.param);
            }
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        Logger.info(TAG, "[[eventBus]], new msg received:" + msg.msgId);
        // 263426 closes the screen with a disconnect toast. 589832 closes it only when the
        // connected device reports that its TF card is unplugged.
        switch (msg.msgId) {
            case 263426:
                showToast(R.string.comm_msg_camera_disconnect);
                finish();
                break;
            case 589832:
                CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                if(cameraService != null && cameraService.isCurDevConnected()){
                    // This local variable hides the field of the same name; it is read straight
                    // from CameraService.
                    Device currentDevice = cameraService.curConnectedDevice;
                    if(currentDevice.status.isTFUnPlugin()) {
                        showToast(R.string.file_copy_unplugin_tf);
                        finish();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The check stops a second registration when the screen resumes more than once; the
        // matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
}
