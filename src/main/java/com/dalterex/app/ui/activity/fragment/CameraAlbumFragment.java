/*
 * An album fragment for files on the connected camera. It loads remote file lists page by page and
 * pauses the download keeper during each page; when no list has more files, it re-sorts and
 * resumes the downloads. Loading is driven by LOAD_PAGE_DATA messages on loadHandler, which album
 * event-bus messages and refreshPendingLayouts queue. hasPendingLoad and isActive track whether
 * loading should restart after a pause. The fragment also offers a one-time storage permission
 * dialog for auto-download, shows a clickable tip leading to the album, and decides some tab
 * availability from the connected device.
 */
package com.dalterex.app.ui.activity.fragment;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.os.Message;
import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import app.device.util.SocUtils;
import app.util.ConfigSettingsUtil;
import app.util.DialogFactory;
import app.util.PermissionUtils;

import com.dalterex.app.R;
import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.fw.db.ParamStore;
import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.service.AlbumService;
import com.dalterex.app.core.modules.album.service.RemoteResService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.ui.handler.album.AlbumListLayout;
import com.dalterex.app.ui.handler.album.remote.RemoteAlbumListLayout;

import common.NamedTask;

import com.dalterex.base.ui.customview.ActionDialog;

import handler.WeakHandler;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import span.SpanStyle;
import span.SpanUtil;

public class CameraAlbumFragment extends AlbumFragment {

    /**
     * The message code that every load step uses. Removing it from the queue is how loading is
     * stopped.
     */
    public static final int LOAD_PAGE_DATA = 50001;

    public CameraService cameraService;
    public RemoteResService remoteResService;

    public Device device;
    /**
     * Set from SocUtils.isSupportedDvr(device) in initVariants and onResume, and cleared by
     * onPause and stopLoadingPage. refreshPendingLayouts does nothing while it is false.
     */
    public boolean hasPendingLoad = false;
    /**
     * Starts as true, so the first onResume does not refresh. After an onPause sets it to false,
     * the next onResume recomputes hasPendingLoad and refreshes once.
     */
    public boolean isActive = true;

    @SuppressLint("HandlerLeak")
    public final WeakHandler<? extends CameraAlbumFragment> loadHandler = new WeakHandler<CameraAlbumFragment>(this) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            handleLoadMessage(msg);
        }
    };


    /**
     * Static, so it can be passed as a method reference to the permission request. It turns
     * auto-download on and then posts album message 197894.
     */
    public static void postAlbumRefresh() {
        ConfigSettingsUtil.saveAutoDownImg(true);
        EventBus.getDefault().post(new AlbumEBusMsg(197894, null));

    }

    private void onDownloadPermissionConfirm(ActionDialog dialog, View view) {
        dialog.dismiss();
        PermissionUtils.requestStoragePermission(baseActivity, CameraAlbumFragment::postAlbumRefresh, null);
    }


    /**
     * Declining the dialog turns auto-download off.
     */
    public static void onDownloadPermissionCancel(ActionDialog dialog, View view) {
        dialog.dismiss();
        ConfigSettingsUtil.saveAutoDownImg(false);
    }

    public void stopLoadingPage() {
        hasPendingLoad = false;
        loadHandler.removeMessages(LOAD_PAGE_DATA);
    }


    /**
     * 显示对话框询问是否开启存储权限
     */
    public final void showAutoDownloadDialog() {
        // Runs only in permission app mode. The flag is stored before the dialog is shown, so the
        // dialog appears at most once whatever the user picks.
        if (!SocUtils.isPermissionAppMode()
                || ParamStore.get("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.FALSE).booleanValue()) {
            return;
        }
        ParamStore.put("SHOW_AUTO_DOWN_IMAGE_DIALOG_tagboolean", Boolean.TRUE);
        final ActionDialog progressDialog =
                DialogFactory.createTwoButtonDialog(baseActivity,
                        getString(R.string.tips_auto_download_image_permission), "star_auto_down_img");
        progressDialog.setOnConfirmListener(view -> onDownloadPermissionConfirm(progressDialog, view));
        progressDialog.setOnCancelListener(view -> onDownloadPermissionCancel(progressDialog, view));
        progressDialog.show(baseActivity);
    }

    public final void showDownloadedFileTip() {
        String language = ConfigMgr.appInfo.curLocale.getLanguage();
        intoAlbumButton.setVisibility(View.GONE);
        String downloadedTip = getString(R.string.downloaded_file_move_to_album);
        String checkDownload = getString(R.string.check_downloaded_file);
        // For suichepai with a language containing zh, a fixed phrase in the tip is made bold in
        // the theme colour first. In both branches, the check text becomes an underlined link that
        // clicks intoAlbumButton.
        if (DalterexSDK.appMode == AppMode.suichepai && language.contains("zh")) {
            SpannableString report = SpanUtil.highlight(downloadedTip,
                    new SpanStyle.Builder()
                            .setTypeface(Typeface.DEFAULT_BOLD)
                            .setColor(ContextCompat.getColor(baseActivity, R.color.color_theme))
                            .build(), "违章举报");
            SpanUtil.setClickableText(intoAlbumAttention, report,
                    new SpanStyle.Builder()
                            .setColor(ContextCompat.getColor(baseActivity, R.color.color_theme))
                            .setUnderline(true)
                            .setOnClick((s) -> onReportClick(s))
                            .build(), checkDownload);
        } else {
            SpanUtil.setClickableText(intoAlbumAttention, downloadedTip,
                    new SpanStyle.Builder()
                            .setColor(ContextCompat.getColor(baseActivity, R.color.color_theme))
                            .setUnderline(true)
                            .setOnClick((s) -> onDownloadTipClick(s))
                            .build(), checkDownload);
        }
    }

    private void onDownloadTipClick(String s) {
        intoAlbumButton.performClick();
    }

    private void onReportClick(String s) {
        intoAlbumButton.performClick();
    }

    public void handleLoadMessage(Message msg) {
        if (msg.what == LOAD_PAGE_DATA) {
            boolean jobRunning = false;
            // Every layout is cast to RemoteAlbumListLayout. Only the first layout with more files
            // loads a page, after downloads are paused, and the loop breaks. Later pages need
            // another LOAD_PAGE_DATA message, for example the delayed one queued on album message
            // 197896.
            for (AlbumListLayout layout_ : layouts) {
                RemoteAlbumListLayout layout = (RemoteAlbumListLayout) layout_;
                if (layout.hasMoreFiles) {
                    // Pause downloads while the next page loads.
                    remoteResService.downloadKeeper.pauseAndWait();
                    layout.loadMore();
                    jobRunning = true;
                    break;
                }
            }
            // Once no layout has more files, the download list is re-sorted and resumed on a named
            // task started from here.
            if (!jobRunning) {
                new NamedTask("done_file_list") {
                    @Override
                    public void vrun() {
                        remoteResService.downloadKeeper.reSortTaskList();
                        remoteResService.downloadKeeper.resume();
                    }
                }.start();
            }
        }
    }

    public final void refreshPendingLayouts() {
        if (hasPendingLoad) {
            for (AlbumListLayout layout_ : layouts) {
                RemoteAlbumListLayout layout = (RemoteAlbumListLayout) layout_;
                // Shows the wait indicator only on layouts that still have files to load.
                if (layout.hasMoreFiles) {
                    layout.waitProgress.setVisibility(View.VISIBLE);
                }
            }
            // Removing the queued message before sending keeps at most one LOAD_PAGE_DATA from
            // this path in the queue.
            loadHandler.removeMessages(LOAD_PAGE_DATA);
            loadHandler.sendEmptyMessage(LOAD_PAGE_DATA);
        }
    }

    @Override
    public void initVariants() {
        mode = 1;
        // The album service is looked up by module name, and the camera service by class.
        remoteResService = ((AlbumService) DalterexSDK.getModule("module_album")).remoteResService;
        cameraService = DalterexSDK.getModule(CameraService.class);
        device = cameraService.curConnectedDevice;

        // Paging is armed only when the connected device is a supported DVR.
        hasPendingLoad = SocUtils.isSupportedDvr(device);
        showAutoDownloadDialog();
    }

    @Override
    public void onDestroyView() {
        // Drops queued load messages so that none runs after the view is gone.
        loadHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        super.onPause();
        isActive = false;
        if (hasPendingLoad) {
            hasPendingLoad = false;
            loadHandler.removeMessages(LOAD_PAGE_DATA);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onReceiveAlbumMsg(AlbumEBusMsg msg) {
        switch (msg.msgId) {
            case 197893:
                // The select button shows only when the current tab holds at least one file.
                selectButton.setVisibility(layouts.get(currentIndex).getFileCount() > 0 ? View.VISIBLE : View.GONE);
                refreshPendingLayouts();
                break;
            case 197896:
                // Queued 100 ms later without removing earlier messages, unlike
                // refreshPendingLayouts.
                loadHandler.sendEmptyMessageDelayed(LOAD_PAGE_DATA, 100);
                break;
            default:
                break;
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        if (!isActive) {
            isActive = true;
            hasPendingLoad = SocUtils.isSupportedDvr(device);
            refreshPendingLayouts();
        }
    }

    @Override
    public void setupViews() {
        super.setupViews();
        // A device with folder name type 1 gets different labels on five tabs.
        if (null != device && device.getDeviceFolderNameType() == 1) {
            videoTab.setText(R.string.tab_playback_video_normal);
            imageTab.setText(R.string.select_file_image_title);
            urgentTab.setText(R.string.tab_playback_video_timelapse);
            parkTab.setText(R.string.tab_playback_video_pir);
            raceTab.setText(R.string.tab_playback_video_comp);

        }
        remindTitleGroup.setVisibility(View.VISIBLE);
        showDownloadedFileTip();

    }

    @Override
    public boolean isParkEnabled() {
        // While a device is connected, its capability decides. Otherwise the parent's rule
        // applies.
        return cameraService.isCurDevConnected() ? SocUtils.canShowAlbum(cameraService.curConnectedDevice) : super.isParkEnabled();
    }

    @Override
    public boolean isImageEnabled() {
        // While a device is connected, both snapshot support and the parent's rule must hold.
        return cameraService.isCurDevConnected() ? SocUtils.canSnapshot(cameraService.curConnectedDevice, false) && super.isImageEnabled() : super.isImageEnabled();
    }

    @Override
    public boolean isAudioEnabled() {
        // Only a connected body camera enables audio, and there is no fallback to the parent.
        return cameraService.isCurDevConnected() && SocUtils.isBodyCameraDevice(cameraService.curConnectedDevice);
    }
}
