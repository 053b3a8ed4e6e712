package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.transport.model.CmdResult;

import app.device.util.SettingTable;
import app.timer.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import util.Logger;

/**
 * The Wi-Fi camera driver: sends one camera family's HTTP commands to device.ipAddrStr and hands
 * the replies to the family's reply helpers. {@link #forDevice(Device)} picks the family.
 *
 * <p>File API for the album: {@link #listFiles(Device, int)} (type 0 videos, 1 photos, 2 event
 * videos), {@link #download(Device, RemoteFile, File)} (the whole file to a local file) and
 * {@link #downloadThumbnail(Device, RemoteFile)} (to the file's thumbnail path). All block; call
 * them off the main thread.
 */
public abstract class CmdSender extends AbsDeviceRouter {
    protected static final String TAG = "CmdSender";

    public static final int FILE_VIDEO = 0;
    public static final int FILE_PHOTO = 1;
    public static final int FILE_EVENT = 2;

    protected final OkHttpClient http = new OkHttpClient.Builder()
            .connectTimeout(5, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /** The driver for the device's camera family: devType 2 MStar (brand nello its Nello variant), else Novatek. */
    public static CmdSender forDevice(Device device) {
        if (device.devType == 2) {
            if ("nello".equalsIgnoreCase(device.brand)) {
                return new NelloCmdSender();
            }
            return new MStarCmdSender();
        }
        return new NvtCmdSender();
    }

    /** Asks whether a camera of this family answers at host; fills devType, devApiType (its API: 1 Novatek, 2 MStar), model and version if so. */
    public abstract boolean probe(Device device);

    /** Loads the command table, reads info, status and settings into device; false when the camera did not answer. */
    public abstract boolean connect(Device device);

    /** Re-reads record state, storage and battery. */
    public abstract CmdResult refreshStatus(Device device);

    /** Reads the camera's live figures (GPS, tyres, voltage) and posts them to the screens; code -1 where the family has none. */
    public CmdResult readLiveData(Device device) {
        return new CmdResult(-1);
    }

    /** Re-reads the status when the camera took the command; returns the command's result. */
    protected CmdResult refreshOnSuccess(Device device, CmdResult result) {
        if (result.isSuccess()) {
            refreshStatus(device);
        }
        return result;
    }

    /** The camera's current setting values by setting key. */
    public abstract Map<String, String> getSettings(Device device);

    public abstract CmdResult setSetting(Device device, String key, String value);

    /** Reads the camera's setting values into the table's items (value and option index). */
    public abstract void loadSettings(Device device, SettingTable table);

    public abstract CmdResult setMediaRecordStatus(Device device, boolean start);

    public abstract CmdResult setDeviceSdcardFormat(Device device, int storage);

    /** Takes a photo into the camera's files; code -1 where the camera's command table has no snapshot. */
    public CmdResult snapshot(Device device) {
        return new CmdResult(-1);
    }

    /** Locks the clip being recorded; code -1 where the camera's command table has no lock. */
    public CmdResult lockVideo(Device device) {
        return new CmdResult(-1);
    }

    /** Turns the recording microphone on or off (device.params.voiceMicrophone follows); code -1 where the table has none. */
    public CmdResult setMicrophone(Device device, boolean on) {
        return new CmdResult(-1);
    }

    /** Puts camera index of device.params.camNumOptions in the live picture; code -1 where the table has no switch. */
    public CmdResult switchCamera(Device device, int index) {
        return new CmdResult(-1);
    }

    /** Sends the device's cloud certificate (ak and token) to the camera; code -1 when the device has none. */
    public CmdResult setDevCertinfo(Device device) {
        if (StringUtils.isEmpty(device.ak) || StringUtils.isEmpty(device.token)) {
            return new CmdResult(-1);
        }
        return sendCertinfo(device, device.ak + "," + device.token);
    }

    /** Sends the certificate text "ak,token" in this family's command. */
    protected abstract CmdResult sendCertinfo(Device device, String certinfo);

    /** Tells the camera to install the firmware file uploaded before. */
    public abstract CmdResult sendUpateCmd(Device device);

    /** Sets the camera's clock to the given time. */
    public abstract CmdResult syncTime(Device device, long timeMillis);

    public abstract List<RemoteFile> listFiles(Device device, int type);

    public abstract CmdResult deleteFile(Device device, RemoteFile file);

    /**
     * Before copying files from the camera's internal memory to its memory card: COPY_STATUS_WAIT
     * when the card is in, COPY_STATUS_FAILED_UNPLUGIN when not, COPY_STATUS_FAILED where the
     * camera family has no copy.
     */
    public int checkCopyCard(Device device) {
        return RemoteFile.COPY_STATUS_FAILED;
    }

    /**
     * Copies the file from the camera's internal memory to its memory card and waits for the end:
     * COPY_STATUS_DONE, COPY_STATUS_FAILED_FULL or COPY_STATUS_FAILED.
     */
    public int copyToCard(Device device, RemoteFile file) {
        return RemoteFile.COPY_STATUS_FAILED;
    }

    /** The URL the camera serves the file at. */
    public String getFileUrl(Device device, RemoteFile file) {
        String path = file.remoteUrl.startsWith("/") ? file.remoteUrl : "/" + file.remoteUrl;
        return "http://" + device.ipAddrStr + path;
    }

    /** Downloads the whole file to dest; true when the camera sent it all. */
    public boolean download(Device device, RemoteFile file, File dest) {
        return downloadTo(getFileUrl(device, file), dest);
    }

    /** Downloads the file's thumbnail to file.getThumbnailLocalPath(); true when one was stored. */
    public boolean downloadThumbnail(Device device, RemoteFile file) {
        return downloadTo(getFileUrl(device, file), new File(file.getThumbnailLocalPath()));
    }

    /** HTTP GET; the result carries the body as data, faultNo 4114 on a non-200 status, 4120 on timeout. */
    protected CmdResult httpGet(String url) {
        CmdResult result = new CmdResult();
        result.url = url;
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            result.data = body == null ? "" : body.string();
            if (response.code() != 200) {
                result.faultNo = CmdResult.FAULT_HTTP;
                result.code = -1;
            }
        } catch (SocketTimeoutException e) {
            result.faultNo = CmdResult.FAULT_TIMEOUT;
            result.code = -1;
        } catch (IOException e) {
            Logger.warn(TAG, "get " + url + ": " + e);
            result.faultNo = CmdResult.FAULT_HTTP;
            result.code = -1;
        }
        return result;
    }

    /** HTTP GET of a command to the device; a camera that gives no answer is lost (CameraService.deviceLost). */
    protected CmdResult httpGet(Device device, String url) {
        CmdResult result = httpGet(url);
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        if (cameraService != null && result.faultNo != 0 && result.data == null) {
            cameraService.deviceLost(device);
        }
        return result;
    }

    /** Uploads a file as a multipart form field "file"; the result's data is the reply body. */
    protected CmdResult httpUpload(String url, String fileName, File file) {
        CmdResult result = new CmdResult();
        result.url = url;
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,
                        RequestBody.create(file, MediaType.parse("application/octet-stream")))
                .build();
        try (Response response = http.newCall(new Request.Builder().url(url).post(body).build()).execute()) {
            ResponseBody rb = response.body();
            result.data = rb == null ? "" : rb.string();
            if (response.code() != 200) {
                result.faultNo = CmdResult.FAULT_HTTP;
                result.code = -1;
            }
        } catch (IOException e) {
            result.faultNo = e instanceof SocketTimeoutException ? CmdResult.FAULT_TIMEOUT : CmdResult.FAULT_HTTP;
            result.code = -1;
        }
        return result;
    }

    /** Streams url to dest (through a .tmp file); false and no dest on any failure. */
    protected boolean downloadTo(String url, File dest) {
        File tmp = new File(dest.getPath() + ".tmp");
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (response.code() != 200 || body == null) {
                return false;
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16 * 1024];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(dest);
        } catch (IOException e) {
            Logger.warn(TAG, "download " + url + ": " + e);
            tmp.delete();
            return false;
        }
    }
}
