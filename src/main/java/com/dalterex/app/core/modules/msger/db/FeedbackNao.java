package com.dalterex.app.core.modules.msger.db;

import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.db.DeviceCloudDao;
import com.dalterex.app.core.modules.camera.db.DeviceDao;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.app.core.modules.cloud.service.CloudService;
import com.dalterex.app.core.modules.msger.model.Feedback;
import com.dalterex.app.core.modules.netdev.fw.EventType;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import util.Logger;
import utils.JsonUtil;

/** Feedback to the server: the feedback with the app's log, the log alone, and the device models of the app. */
public class FeedbackNao {

    private static final String TAG = "FeedbackNao";

    /** Uploads the log, then sends the feedback: 0 sent, -3 no network, 3 the log could not be uploaded, else the server's code. */
    public int addFeedback(Feedback feedback) {
        feedback.logUrl = uploadLogFile();
        if (feedback.logUrl == null) {
            return 3;
        }
        JSONObject body;
        try {
            body = new JSONObject(JsonUtil.toJson(feedback));
        } catch (Exception e) {
            return ServerApi.CODE_NETWORK;
        }
        AccountService account = DalterexSDK.getModule(AccountService.class);
        return ServerApi.post("/msger/feedback/add", body, account != null ? account.token() : null).code;
    }

    /** Writes the app's log (app, phone and known devices) and uploads it; its cloud URL, null on failure. */
    public String uploadLogFile() {
        CloudService cloudService = DalterexSDK.getModule(CloudService.class);
        if (cloudService == null) {
            return null;
        }
        File log = new File(StorageMgr.TEMP_CACHE_FILE_PATH, "app_log_" + System.currentTimeMillis() + ".txt");
        try (FileWriter writer = new FileWriter(log)) {
            writer.write("app " + ConfigMgr.appInfo.appPackage + " " + ConfigMgr.appInfo.appVersion + "\n");
            PhoneService phone = DalterexSDK.getModule(PhoneService.class);
            if (phone != null) {
                writer.write("phone " + phone.getSystemVerInfo() + "\n");
            }
            CameraService cameras = DalterexSDK.getModule(CameraService.class);
            if (cameras != null) {
                for (Device device : cameras.getDeviceList()) {
                    writer.write("device " + device.model + " " + device.version + " " + device.devUuid + "\n");
                }
            }
        } catch (IOException e) {
            Logger.logException(TAG, e);
            return null;
        }
        try {
            return cloudService.uploadNormalFile(EventType.APP_LOG, log);
        } finally {
            log.delete();
        }
    }

    /** The device models of the app (model and cover); empty when the server cannot be asked. */
    public List<DeviceCloud> pullAppDev() {
        ServerApi.Reply reply = ServerApi.post("/msger/appdev", null, null);
        JSONArray array = reply.array();
        List<DeviceCloud> models = new ArrayList<>();
        if (!reply.isOk() || array == null) {
            return models;
        }
        for (int i = 0; i < array.length(); i++) {
            models.add(JsonUtil.fromJson(DeviceCloud.class, array.optString(i)));
        }
        return models;
    }

    /**
     * Makes the server's record of the device's model (brand, logo) the device's cloud record:
     * true when the app's device models hold one, which is then stored for the device.
     */
    public boolean pushTerminalDev(Device device, DeviceDao devDao, DeviceCloudDao devCloudDao) {
        for (DeviceCloud cloud : pullAppDev()) {
            if (cloud.model != null && cloud.model.equals(device.model)) {
                devCloudDao.save(device.devUuid, cloud);
                return true;
            }
        }
        return false;
    }
}
