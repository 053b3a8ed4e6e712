/*
 * Uploads a firmware file to a device over HTTP and reports the device's OTA reply to an
 * UpdateListener. updateDev passes an anonymous UploadListener into uploadDevFw. uploadDevFw
 * checks the file and router, builds a URL from the device address and the file size, and hands
 * both to a FirmwareUploader created on first use. The listener forwards progress and, on finish,
 * parses the reply body as an OtaResult. For devices matched by SocUtils.isOvamanHx, upload
 * completion already ends the update, and later finish or error events are dropped.
 */
package com.dalterex.app.core.modules.update.service.custom;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.AbsDeviceRouter;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.update.model.UpdateException;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.OtaResult;

import app.device.util.SocUtils;

import java.io.File;

import errors.UploadException;

import app.timer.StringUtils;

import listener.UpdateListener;
import listener.UploadListener;

import util.Logger;

import uploader.FirmwareUploader;

public class ViiUpdater {
    public static final String TAG = "ViiUpdater";

    private FirmwareUploader fwUploader;

    /**
     * A missing file is reported with code 1 and a missing router with code 3 through onUpError,
     * and the method returns false. Unlike the URL, the target file name comes from the router,
     * with the local name used when the router gives none.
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
        final AbsDeviceRouter adapter = DalterexSDK.getModule(CameraService.class).deviceRouter;
        if (null == adapter) {
            innerListener.onUpError(new UpdateException(3, "the upload url is empty."));
            return false;
        }
        String dstUploadFileName = adapter.getUploadFilename(device, version);
        if (StringUtils.isEmpty(dstUploadFileName)) {
            dstUploadFileName = file.getName();
        }
        String url = "http://" + device.ipAddrStr + "/upload/mnt/sdcard/" + file.length();
        Logger.debug(TAG, "uploadUrl:" + url);
        Logger.debug(TAG, "fileName:" + dstUploadFileName);
        return fwUploader.uploadFileSimple(url, dstUploadFileName, file, innerListener);
    }

    public boolean updateDev(final Device device, final Version version, final UpdateListener uploadListener) {
        try {
            uploadDevFw(device, version, new UploadListener() {

                // Set only by onUploadCompleted for isOvamanHx devices. Once true, onFinish and
                // onUpError return at once, so the caller gets no second finish, result or error
                // after the success already reported.
                boolean isUploadCompleted = false;

                @Override
                public void onStart(long totalSize) {
                    uploadListener.onStart(totalSize);
                }

                @Override
                public void onFinish(String localFile, String result) {
                    if (isUploadCompleted) return ;
                    Logger.debug(TAG, "onFinish:" + localFile);
                    uploadListener.onFinish(localFile, result);
                    OtaResult otaResult = new OtaResult();
                    // The reply body decides the outcome. Success gives onResult(true, true);
                    // anything else gives an UpdateException carrying the parsed errorCode.
                    otaResult.parse(result);
                    if (otaResult.isSuccess()) {
                        uploadListener.onResult(true, true);
                    } else {
                        uploadListener.onUpError(new UpdateException(otaResult.errorCode, "ota failed."));
                    }
                }

                @Override
                public void onUploadSize(long currentSize) {
                    uploadListener.onUploadSize(currentSize);
                }

                @Override
                public void onUpError(Exception e) {
                    if (isUploadCompleted) return ;
                    uploadListener.onUpError(e);
                }

                @Override
                public void onUploadCompleted(String localFile) {
                    // 对这类设备，文件上传完成即视为升级成功
                    if (SocUtils.isOvamanHx(device)) {
                        isUploadCompleted = true;
                        // onFinish receives an empty result string here because no reply body is
                        // parsed on this path.
                        uploadListener.onFinish(localFile, "");
                        uploadListener.onResult(true, true);
                    }
                }
            });
            // true means only that uploadDevFw did not throw. Its own false return for a missing
            // file or router still yields true here.
            return true;
        } catch (Exception e) {
            uploadListener.onUpError(e);
        }
        return false;
    }

}
