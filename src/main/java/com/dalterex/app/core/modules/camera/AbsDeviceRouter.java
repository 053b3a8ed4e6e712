package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import app.timer.GpsPathUtils;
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

    /** Downloads the video's track file (same folder on the camera, the track's name) to track.localUrl. */
    public boolean downloadTrack(Device device, RemoteVideo video, VTrack track) {
        return downloadSibling(device, video.remoteUrl, new java.io.File(track.localUrl));
    }

    /** Downloads the algorithm data file of the video at remoteUrl to its local path (GpsPathUtils.algFilePath), where the playback view model looks for it. */
    public boolean downloadAlg(Device device, String remoteUrl) {
        return downloadSibling(device, remoteUrl, new java.io.File(GpsPathUtils.algFilePath(remoteUrl)));
    }

    private boolean downloadSibling(Device device, String remoteUrl, java.io.File dest) {
        CmdSender sender = CmdSender.forDevice(device);
        if (sender == null) {
            return false;
        }
        RemoteFile file = new RemoteFile();
        file.remoteUrl = remoteUrl.substring(0, remoteUrl.lastIndexOf('/') + 1) + dest.getName();
        java.io.File dir = dest.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        return sender.download(device, file, dest);
    }
}
