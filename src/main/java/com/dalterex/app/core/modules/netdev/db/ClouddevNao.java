package com.dalterex.app.core.modules.netdev.db;

import com.dalterex.app.core.fw.net.ServerApi;
import com.dalterex.app.core.modules.account.service.AccountService;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;
import com.dalterex.app.core.modules.netdev.fw.EventType;
import com.dalterex.app.core.modules.netdev.fw.FileType;
import com.dalterex.app.core.modules.netdev.model.CloudFile;
import com.dalterex.app.core.modules.netdev.model.CloudSignature;
import com.dalterex.app.core.modules.netdev.model.DevFence;
import com.dalterex.app.core.modules.netdev.model.DevSim;
import com.dalterex.app.core.modules.netdev.model.DevTrack;
import com.dalterex.app.core.modules.netdev.service.NetdevService;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import signature.SignatureResult;
import utils.JsonUtil;

import static com.dalterex.app.core.fw.net.ServerApi.json;

/** The cloud-device calls on the server (fences, tracks, files, storage signatures, binding), as the signed-in user. */
public class ClouddevNao {

    private final NetdevService service;

    public ClouddevNao(NetdevService service) {
        this.service = service;
    }

    /** The device's fences, null when the server cannot be asked. */
    public List<DevFence> getFenceList(String certid) {
        return list(call("/netdev/fence/list", json("certid", certid)), DevFence.class);
    }

    /** Saves the fence (adds it when its id is not above 0); the saved fence, null on failure. */
    public DevFence saveFence(DevFence fence) {
        ServerApi.Reply reply;
        try {
            reply = call("/netdev/fence/save", new JSONObject(JsonUtil.toJson(fence)));
        } catch (org.json.JSONException e) {
            return null;
        }
        return reply.object() != null ? JsonUtil.fromJson(DevFence.class, reply.object().toString()) : null;
    }

    public boolean deleteFence(DevFence fence) {
        return call("/netdev/fence/delete", json("id", fence.id, "certid", fence.certid)).isOk();
    }

    /** The device's cloud tracks, null when the server cannot be asked. */
    public List<DevTrack> getTracks(DeviceCloud device) {
        return list(call("/netdev/track/list", json("certid", device.certid)), DevTrack.class);
    }

    /** The address of the device's live stream, null when the server gives none (device not online). */
    public String getLiveUrl(DeviceCloud device) {
        ServerApi.Reply reply = call("/netdev/live", json("certid", device.certid));
        return reply.object() != null ? reply.object().optString("url", null) : null;
    }

    /** The device's SIM card, null when the server cannot be asked. */
    public DevSim getSim(DeviceCloud device) {
        ServerApi.Reply reply = call("/netdev/sim", json("certid", device.certid));
        return reply.object() != null ? JsonUtil.fromJson(DevSim.class, reply.object().toString()) : null;
    }

    public boolean deleteTrack(long id) {
        return call("/netdev/track/delete", json("id", id)).isOk();
    }

    /** The user's cloud files with these ids (comma-separated), null on failure. */
    public List<CloudFile> getFiles(long userid, String cfids) {
        return list(call("/netdev/files", json("userid", userid, "cfids", cfids)), CloudFile.class);
    }

    /** The device's cloud files of a type, of one event's uploads when event is not null; null on failure. */
    public List<CloudFile> getFiles(DeviceCloud device, FileType type, EventType event) {
        return list(call("/netdev/files", json("certid", device.certid, "type", type.type,
                "event", event != null ? event.code : 0)), CloudFile.class);
    }

    /** A signed form to upload a file (userId -1 = not a user's file) to the folder of the event type. */
    public SignatureResult<CloudSignature> getStorageSignature(long userId, EventType eventType, String filename, long size) {
        ServerApi.Reply reply = call("/netdev/storage/signature",
                json("userid", userId, "event", eventType.code, "filename", filename, "size", size));
        CloudSignature signature = reply.object() != null
                ? JsonUtil.fromJson(CloudSignature.class, reply.object().toString()) : null;
        return new SignatureResult<>(reply.code, signature);
    }

    /** Binds the device (seen by the cloud) to the signed-in user. */
    public boolean doBindDevice(Device device) {
        ServerApi.Reply reply = call("/netdev/bind", json("uuid", device.devUuid, "model", device.model));
        if (reply.object() != null) {
            service.putDeviceCloud(device.devUuid, JsonUtil.fromJson(DeviceCloud.class, reply.object().toString()));
        }
        return reply.isOk();
    }

    /** The cloud record of a device, null when the server cannot be asked. */
    public DeviceCloud getStatus(String uuid) {
        ServerApi.Reply reply = call("/netdev/status", json("uuid", uuid));
        return reply.object() != null ? JsonUtil.fromJson(DeviceCloud.class, reply.object().toString()) : null;
    }

    static ServerApi.Reply call(String path, JSONObject body) {
        AccountService account = DalterexSDK.getModule(AccountService.class);
        return ServerApi.post(path, body, account != null ? account.token() : null);
    }

    static <T> List<T> list(ServerApi.Reply reply, Class<T> type) {
        JSONArray array = reply.array();
        if (!reply.isOk() || array == null) {
            return null;
        }
        List<T> items = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(JsonUtil.fromJson(type, array.optString(i)));
        }
        return items;
    }
}
