package com.dalterex.app.core.modules.camera;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.RemoteVideo;
import com.dalterex.app.core.modules.album.model.VTrack;
import app.timer.GpsPathUtils;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.update.model.Version;
import com.dalterex.libs.transport.model.HostAddress;

import org.greenrobot.eventbus.EventBus;

import app.timer.StringUtils;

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

    /**
     * Downloads the video's track file (the GPS file the camera names for it, else the track's name
     * in the video's folder) to track.localUrl and tells the player and timeline it is there (197636).
     */
    public boolean downloadTrack(Device device, RemoteVideo video, VTrack track) {
        java.io.File dest = new java.io.File(track.localUrl);
        boolean done = downloadFile(device, StringUtils.isEmpty(video.gpsPath) ? siblingOf(video.remoteUrl, dest) : video.gpsPath, dest);
        if (done) {
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_GPS_OR_GYRO_FINISH, track));
        }
        return done;
    }

    /** Downloads the algorithm data file of the video at remoteUrl to its local path (GpsPathUtils.algFilePath), where the playback view model looks for it. */
    public boolean downloadAlg(Device device, String remoteUrl) {
        java.io.File dest = new java.io.File(GpsPathUtils.algFilePath(remoteUrl));
        return downloadFile(device, siblingOf(remoteUrl, dest), dest);
    }

    private static String siblingOf(String remoteUrl, java.io.File dest) {
        return remoteUrl.substring(0, remoteUrl.lastIndexOf('/') + 1) + dest.getName();
    }

    private boolean downloadFile(Device device, String remotePath, java.io.File dest) {
        CmdSender sender = CmdSender.forDevice(device);
        if (sender == null) {
            return false;
        }
        RemoteFile file = new RemoteFile();
        file.remoteUrl = remotePath;
        java.io.File dir = dest.getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        return sender.download(device, file, dest);
    }
}
