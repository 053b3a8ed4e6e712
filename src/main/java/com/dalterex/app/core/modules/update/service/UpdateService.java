package com.dalterex.app.core.modules.update.service;

import android.content.Context;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.base.AbsService;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;
import task.AsyncTaskHelper;
import util.Logger;

/**
 * Asks the server which app and firmware versions are on offer (checkVersion), downloads the
 * app and firmware packages, and answers which of them are newer than the app or a device.
 */
public class UpdateService extends AbsService {
    private static final String TAG = "UpdateService";
    /** The model name the server gives the app's own versions. */
    public static final String APP_MODEL = "app";

    private final List<Version> versions = new ArrayList<>();

    public UpdateService(Context context) {
        super(context);
    }

    /** After start, in the background: the offered versions are fetched, then the camera tab's first update check is due (sticky 589836). */
    @Override
    public void initDelay() {
        AsyncTaskHelper.execute(() -> {
            checkVersion(false);
            EventBus.getDefault().postSticky(new CameraEBusMsg<>(589836, null));
        });
    }

    public static String makeUpdateDeviceUmodel(Device device) {
        return device.model;
    }

    public static String makeUpdateEdogUmodel(Device device) {
        return device.edogModel;
    }

    /** Devices carry no radar model. */
    public static String makeUpdateRadarUmodel(Device device) {
        return null;
    }

    /** Devices carry no list of extra models. */
    public static List<String> makeUpdateMultipleModel(Device device) {
        return null;
    }

    /** Fetches the offered versions (blocking) and downloads the packages not yet on the phone. */
    public void checkVersion(boolean force) {
        ServerApi.Reply reply = ServerApi.post("/update/versions", null, null);
        if (!reply.isOk() || reply.array() == null) {
            return;
        }
        List<Version> offered = new ArrayList<>();
        JSONArray list = reply.array();
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            Version version = new Version();
            version.model = item.optString("model");
            version.version = item.optString("version");
            version.category = item.optInt("category");
            version.downloadUrl = item.optString("downloadUrl");
            version.localPath = version.downloadUrl.isEmpty() ? null : download(version, force);
            offered.add(version);
        }
        synchronized (versions) {
            versions.clear();
            versions.addAll(offered);
        }
    }

    /** One download at a time: a check made while the start-up's check downloads waits for the whole file. */
    private static synchronized String download(Version version, boolean force) {
        File file = new File(version.getLocalPathByDownloadPath());
        if (file.exists() && !force) {
            return file.getPath();
        }
        file.getParentFile().mkdirs();
        try (Response response = ServerApi.client().newCall(new Request.Builder().url(version.downloadUrl).build()).execute();
             FileOutputStream out = new FileOutputStream(file)) {
            if (!response.isSuccessful() || response.body() == null) {
                out.close();
                file.delete();
                return null;
            }
            out.write(response.body().bytes());
            return file.getPath();
        } catch (Exception e) {
            Logger.warn(TAG, "download " + version.downloadUrl + " " + e);
            file.delete();
            return null;
        }
    }

    /** The offered app version when it is newer than the installed app, else null. */
    public Version getNewAppVersion() {
        synchronized (versions) {
            for (Version version : versions) {
                if (APP_MODEL.equals(version.model) && isNewer(version.version, ConfigMgr.appInfo.appVersion)) {
                    return version;
                }
            }
        }
        return null;
    }

    /** The offered firmware and e-dog data versions newer than what the devices run (never null). */
    public List<Version> getNewDevVersion(List<Device> devices) {
        List<Version> result = new ArrayList<>();
        synchronized (versions) {
            for (Device device : devices) {
                for (Version version : versions) {
                    String model = version.getModel();
                    if ((model.equals(makeUpdateDeviceUmodel(device)) && isNewer(version.version, device.version))
                            || (model.equals(makeUpdateEdogUmodel(device)) && isNewer(version.version, device.edogVersion))) {
                        result.add(version);
                    }
                }
            }
        }
        return result;
    }

    /** Compares dotted version numbers part by part (a missing current version counts as older). */
    static boolean isNewer(String offered, String current) {
        if (offered == null || offered.isEmpty()) return false;
        if (current == null || current.isEmpty()) return true;
        String[] a = offered.split("\\D+");
        String[] b = current.split("\\D+");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) return x > y;
        }
        return false;
    }
}
