package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.HostAddress;

/**
 * What differs between camera families beyond single commands: where a firmware file is uploaded
 * and under which name, what follows the upload, playback mode and playback URLs.
 */
public abstract class AbsDeviceRouter {

    /** The URL a firmware file is uploaded to (without the file name). */
    public String getUploadUrl(Device device, Version version) {
        return "http://" + device.ipAddrStr;
    }

    /** The name the camera wants the firmware file under; "" for the local file's name. */
    public String getUploadFilename(Device device, Version version) {
        return "";
    }

    /** Runs what the camera needs after a firmware package of this category has been sent. */
    public void doUpdateAfterSendPackage(Device device, int category) {
    }

    /** Puts the camera into (or out of) playback mode; true when it agreed. */
    public boolean intoPlaybackUi(Device device, boolean playback) {
        return true;
    }

    /** The URL a player streams a camera video from, at the given address. */
    public String getPlayBackFileUrl(Device device, HostAddress address, RemoteVideo video) {
        String host = address.port > 0 && address.port != 80 && !address.ipAddr.contains(":")
                ? address.ipAddr + ":" + address.port : address.ipAddr;
        String path = video.remoteUrl.startsWith("/") ? video.remoteUrl : "/" + video.remoteUrl;
        return "http://" + host + path;
    }
}
