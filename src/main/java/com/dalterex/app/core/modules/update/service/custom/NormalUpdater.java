/*
 * Pushes a firmware image from a local file to a connected camera and turns what happens next into
 * progress, finish, result or error events for an UpdateListener. updateDev wraps the caller's
 * listener in an UploadListener, then picks a transfer. devType 8 goes through the player holder's
 * firmware updater with simulated progress, and every other type goes through an HTTP upload by
 * FirmwareUploader. When the transfer calls onFinish, the wrapper uses the device type and version
 * to decide whether the update is done, needs a follow-up command, or was refused. The uploader is
 * created on first use and kept for later calls on the same instance.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.app.core.modules.update.service.UpdateUtils;
import com.dalterex.libs.transport.model.CmdResponse;
import com.dalterex.libs.transport.model.CmdResult;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import errors.UploadException;

import app.timer.StringUtils;

import app.nvt.NvtUtils;

import listener.UpdateListener;
import listener.UploadListener;
import listener.UploadListeners;

import parser.ResponseParser;

import player.VideoPlayerHolder;

import util.Logger;
import util.ThreadUtils;

import uploader.FirmwareUploader;

public class NormalUpdater {
    public static final String TAG = "NormalUpdater";

    /**
     * Created by the first uploadDevFw call and reused afterwards, so every updateDev call on one
     * instance shares it.
     */
    private FirmwareUploader fwUploader;

    /**
     * A missing file (code 1), a missing router (code 3) or an empty URL (code 3) is reported
     * through onUpError and returns false without throwing. Callers therefore cannot tell a
     * missing router from an empty URL by code alone.
     */
    private boolean uploadDevFw(final Device device, final Version version, UploadListener innerListener) throws UploadException {
        if (null == fwUploader) {
            fwUploader = new FirmwareUploader() ;
        }
        final File file = new File(version.localPath);
        if (!file.exists()) {
            innerListener.onUpError(new UpdateException(1, "the upload file is not exist."));
            return false;
        }
        final CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        final AbsDeviceRouter adapter = cameraService.deviceRouter;
        if (null == adapter) {
            innerListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        // A recording in progress is stopped first, and the code waits 500 ms after the stop
        // request before it builds the URL and starts the transfer.
        if (device.recordInfo.isStarted) {
            cameraService.cmdSender.setMediaRecordStatus(device, false);
            ThreadUtils.sleep(500);
        }
        String url;
        // Devices matched by isDb1OldVersion get a fixed URL and skip the router. For the rest,
        // the router supplies a base URL, and every type except devType 1 gets the local file name
        // appended with File.separator, which is '/' on Android. For example, a base ending in /fw
        // with file app.bin becomes .../fw/app.bin.
        if(UpdateUtils.isDb1OldVersion(device)) {
            url = "http://192.168.1.254/FW96675A.bin";
        } else {
            url = adapter.getUploadUrl(device, version);
            if (device.devType != 1) {
                url += File.separator + file.getName();
            }
        }
        if (StringUtils.isEmpty(url)) {
            innerListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        // The router may name the file on the device. If it returns null or an empty string, the
        // local file name is used instead.
        String dstUploadFileName = adapter.getUploadFilename(device, version);
        if (StringUtils.isEmpty(dstUploadFileName)) {
            dstUploadFileName = file.getName();
        }
        Logger.debug(TAG, "localUrl:" + file.getAbsolutePath());
        Logger.debug(TAG, "uploadUrl:" + url);
        Logger.debug(TAG, "fileName:" + dstUploadFileName);
        // devType 2 uses uploadFileSimple, and every other type uses uploadFile with a null second
        // argument. Either way the outcome reaches innerListener, and the boolean returned here
        // goes back to updateDev.
        if (device.devType == 2) {
            return fwUploader.uploadFileSimple(url, dstUploadFileName, file, innerListener);
        }
        return fwUploader.uploadFile(url, null, dstUploadFileName, file, innerListener);
    }

    /**
     * Runs the devType 8 update on the calling thread, which blocks for the whole firmware write
     * plus a fixed 20 s wait, and 1 s more on success. Progress comes from a separate thread that
     * estimates bytes from elapsed time rather than from the device.
     */
    private boolean uploadDevFwICatch(Device device, Version version, UploadListener innerUploadListener) {
        // onStart gets the file length in bytes. File.length returns 0 for a missing file, so
        // every progress tick then reports 0.
        final long totalSize = new File(version.localPath).length();
        innerUploadListener.onStart(totalSize);
        final AtomicBoolean finished = new AtomicBoolean(false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long costTime = 0;
                long curSize = 0;
                // The thread ends only once finished is set below, which happens on both
                // success and failure.
                while (!finished.get()) {
                    // 按约600KB/s的速度模拟进度
                    curSize = Math.min(totalSize, (costTime * 600 * 1024) / 1000);
                    // After 2000 ms of ticks the estimate is 2000 * 614400 / 1000 = 1228800 bytes.
                    // Math.min then holds it at totalSize, so a slower device shows 100% while the
                    // write is still running.
                    innerUploadListener.onUploadSize(curSize);
                    ThreadUtils.sleep(500);
                    costTime += 500;
                }
                Logger.debug(TAG, "update thread end.");
            }
        }, "update_fw").start();
        // The same five sdkCtrl codes are enabled before the firmware call and disabled afterwards
        // on both success and failure, so changing one list means changing the other.
        VideoPlayerHolder.getInstance().sdkCtrl.enable(97);
        VideoPlayerHolder.getInstance().sdkCtrl.enable(98);
        VideoPlayerHolder.getInstance().sdkCtrl.enable(96);
        VideoPlayerHolder.getInstance().sdkCtrl.enable(99);
        VideoPlayerHolder.getInstance().sdkCtrl.enable(100);
        // Blocks until the player holder's firmware updater has finished with the local file on
        // the holder's own device; result is its return value.
        boolean result = VideoPlayerHolder.getInstance().firmwareUpdater.updateFirmware(VideoPlayerHolder.getInstance().device, version.localPath);
        Logger.debug(TAG, "icatch update result:" + result);
        // finished is set before either listener call so the progress thread stops. The one-second
        // wait on success is longer than its 500 ms tick, so it has normally left its loop before
        // onFinish reaches the wrapper in updateDev.
        if (result) {
            finished.set(true);
            ThreadUtils.sleep(1000);
            innerUploadListener.onFinish(version.localPath, "upload success.");
        } else {
            finished.set(true);
            innerUploadListener.onUpError(new UploadException("upload failed."));
        }
        // The codes stay enabled for 20 s after the result has already been reported, and only
        // then are they disabled.
        ThreadUtils.sleep(20000);
        VideoPlayerHolder.getInstance().sdkCtrl.disable(97);
        VideoPlayerHolder.getInstance().sdkCtrl.disable(98);
        VideoPlayerHolder.getInstance().sdkCtrl.disable(96);
        VideoPlayerHolder.getInstance().sdkCtrl.disable(99);
        VideoPlayerHolder.getInstance().sdkCtrl.disable(100);
        return result;
    }

    /**
     * Returns true once the chosen transfer returns without throwing, even if it reported a
     * failure through the listener and returned false. Only a thrown exception leads to onUpError
     * from here and a false return.
     */
    public boolean updateDev(final Device device, final Version version, final UpdateListener uploadListener) {
        // Progress, start and error events pass through unchanged. onFinish alone decides between
        // onResult and onUpError, using the version check first and then devType.
        final UploadListener innerListener = new UploadListener() {

            @Override
            public void onStart(long totalSize) {
                uploadListener.onStart(totalSize);
            }

            @Override
            public void onFinish(String localFile, String result) {
                Logger.debug(TAG, "onFinish:" + localFile);
                uploadListener.onFinish(localFile, result);
                // For devices matched by isDb1OldVersion the result is always onResult(false,
                // true), before any devType branch is reached.
                if(UpdateUtils.isDb1OldVersion(device)) {
                    uploadListener.onResult(false, true);
                    return;
                }
                // devType 2 asks the router to finish the update for the version's category. The
                // first flag is then true only when isUserRebootDevManual is false for the device.
                if (device.devType == 2) {
                    AbsDeviceRouter adapter = DalterexSDK.getModule(CameraService.class).deviceRouter;
                    if (null != adapter) {
                        adapter.doUpdateAfterSendPackage(device, version.getCategory());
                    }
                    uploadListener.onResult(!UpdateUtils.isUserRebootDevManual(device), true);
                } else if (device.devType == 8) {
                    uploadListener.onResult(true, true);
                } else if (device.devType == 1) {
                    // devType 1 parses the upload response body. Only command 3027 with status 0
                    // triggers the follow-up command, and that command must also return status 0
                    // for success; any other reply is the device refusing the file.
                    ResponseParser parser = new ResponseParser();
                    CmdResponse response = (CmdResponse) parser.parse(result, 200);
                    long cmd = NvtUtils.getCmdId(response);
                    long status = NvtUtils.getStatusLong(response);
                    Logger.debug(TAG, "cmd:" + cmd + ",status:" + status);
                    if (cmd == 3027L && status == 0L) {
                        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        // Success needs isSuccess, a CmdResponse instance and a zero status
                        // together. A successful result of any other CmdResult type falls into the
                        // failure branch.
                        CmdResult cmdResult = cameraService.cmdSender.sendUpateCmd(device);
                        if (cmdResult.isSuccess() && cmdResult instanceof CmdResponse) {
                            CmdResponse cmdResponse = (CmdResponse) cmdResult;
                            long status3013 = NvtUtils.getStatusLong(cmdResponse);
                            if (status3013 == 0) {
                                uploadListener.onResult(true, true);
                            } else {
                                Logger.info(TAG, "ERROR 3013 status = " + status3013);
                                uploadListener.onUpError(new UpdateException(4, "send cmd failed."));
                            }
                        } else {
                            Logger.info(TAG, "ERROR 3013 fault no = " + cmdResult.faultNo);
                            // Fault 4120 is passed through as the exception code with a timeout
                            // message. Every other failed send maps to code 4, the same code used
                            // for a nonzero status or a refused upload.
                            if (cmdResult.faultNo == 4120) {
                                uploadListener.onUpError(new UpdateException(cmdResult.faultNo, "send cmd timeout."));
                            } else {
                                uploadListener.onUpError(new UpdateException(4, "send cmd failed."));
                            }
                        }
                    } else {
                        Logger.info(TAG, "ERROR 3027 status = " + status);
                        uploadListener.onUpError(new UpdateException(4, "upload refused."));
                    }
                } else {
                    // Types other than 1, 2 and 8 count as updated as soon as the upload finishes.
                    uploadListener.onResult(true, true);
                }
            }

            @Override
            public void onUploadSize(long currentSize) {
                uploadListener.onUploadSize(currentSize);
            }

            @Override
            public void onUpError(Exception e) {
                uploadListener.onUpError(e);
            }

            @Override
            public void onUploadCompleted(String localFile) {
                // Completion is handed to UploadListeners together with this wrapper rather than
                // forwarded to the caller's listener.
                UploadListeners.notifyCompleted(this, localFile);
            }
        };
        try {
            if (device.devType == 8) {
                uploadDevFwICatch(device, version, innerListener);
            } else {
                uploadDevFw(device, version, innerListener);
            }
            return true;
        } catch (Exception e) {
            uploadListener.onUpError(e);
        }
        return false;
    }

}
