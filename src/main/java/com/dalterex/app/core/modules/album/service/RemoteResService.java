package com.dalterex.app.core.modules.album.service;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import util.Logger;

/**
 * The connected camera's files, one list per kind (the kinds are the album tab indexes: 0 recorded
 * videos, 1 snapshots and events, 2 urgent, 3 park, 4 race, 5 audio), the files picked for the
 * next screen (tmpDownFileList) and the download queue. The lists are read through the camera
 * driver (CameraService.cmdSender) by refreshFileList, or handed in by remoteFileListChanged.
 */
public class RemoteResService {

    private static final String TAG = "RemoteResService";

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_URGENT = 2;
    public static final int TYPE_PARK = 3;
    public static final int TYPE_RACE = 4;
    public static final int TYPE_AUDIO = 5;

    public final List<RemoteFile> tmpDownFileList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> recyclerVideoList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> eventFileList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> warnFileList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> parkFileList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> raceFileList = new CopyOnWriteArrayList<>();
    public final List<RemoteFile> audioFileList = new CopyOnWriteArrayList<>();

    public final LocalResService localResService;
    public final CameraDownloadMgr downloadKeeper;
    private Thread thumbnailWorker;

    public RemoteResService(LocalResService localResService, CameraDownloadMgr downloadKeeper) {
        this.localResService = localResService;
        this.downloadKeeper = downloadKeeper;
    }

    private static Device curDevice() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        return cameraService == null ? null : cameraService.curConnectedDevice;
    }

    /** The camera driver of the connected camera, null without one. */
    private static CmdSender sender() {
        CameraService cameraService = DalterexSDK.getModule(CameraService.class);
        return cameraService == null ? null : cameraService.cmdSender;
    }

    /** The driver's file kind for an album kind; -1 for kinds the camera does not list. */
    private static int driverType(int type) {
        switch (type) {
            case TYPE_VIDEO:
                return CmdSender.FILE_VIDEO;
            case TYPE_EVENT:
                return CmdSender.FILE_PHOTO;
            case TYPE_URGENT:
                return CmdSender.FILE_EVENT;
            default:
                return -1;
        }
    }

    public List<RemoteFile> getListByType(int type) {
        switch (type) {
            case TYPE_VIDEO:
                return recyclerVideoList;
            case TYPE_EVENT:
                return eventFileList;
            case TYPE_URGENT:
                return warnFileList;
            case TYPE_PARK:
                return parkFileList;
            case TYPE_RACE:
                return raceFileList;
            default:
                return audioFileList;
        }
    }

    /**
     * A new list of one kind from the camera: local copies are linked, the list replaces the old
     * one, the album is told (AlbumEBusMsg 197893 with the kind) and missing thumbnails are fetched.
     */
    public void remoteFileListChanged(List<RemoteFile> files, int type) {
        for (RemoteFile file : files) {
            File local = new File(file.getDownloadDestPath());
            if (local.exists() && file.localFile == null) {
                VBaseFile localFile = file.mediaType == RemoteFile.MEDIA_TYPE_IMAGE
                        ? new VBaseFile(local.getAbsolutePath()) : new VVideo(local.getAbsolutePath());
                localFile.makeType = file.makeType;
                file.localFile = localFile;
                file.downStatus = RemoteFile.DOWN_STATUS_DONE;
            }
        }
        List<RemoteFile> list = getListByType(type);
        List<RemoteFile> sorted = new ArrayList<>(files);
        Collections.sort(sorted);
        list.clear();
        list.addAll(sorted);
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_LIST_CHANGE, type));
        fetchThumbnails(sorted);
    }

    /**
     * Reads the camera's lists again through its driver (blocking): recorded videos, photos and
     * event videos. Returns false without a camera or when one list did not come.
     */
    public boolean refreshFileList() {
        Device device = curDevice();
        CmdSender sender = sender();
        if (device == null || sender == null) {
            return false;
        }
        boolean ok = true;
        for (int type = TYPE_VIDEO; type <= TYPE_AUDIO; type++) {
            int driverType = driverType(type);
            if (driverType < 0) {
                continue;
            }
            List<RemoteFile> files = sender.listFiles(device, driverType);
            if (files == null) {
                ok = false;
                continue;
            }
            remoteFileListChanged(files, type);
        }
        return ok;
    }

    /**
     * Puts the camera into playback mode (or back to preview) through its driver, where its
     * command table has the mode command, then reads the lists again.
     */
    public boolean refreshCameraFileListAndChangModeToPlayback(boolean playback) {
        if (sender() != null && curDevice() != null) {
            sender().intoPlaybackUi(curDevice(), playback);
        }
        return refreshFileList();
    }

    /**
     * The camera's whole lists come in one answer, so a further page never holds new files: the
     * "more" lists are empty, which ends paging.
     */
    public List<RemoteFile> getRecyclerVideoMoreList() {
        return new ArrayList<>();
    }

    public List<RemoteFile> getEventFileMoreList() {
        return new ArrayList<>();
    }

    public List<RemoteFile> getWarnFileMoreList() {
        return new ArrayList<>();
    }

    public List<RemoteFile> getParkFileMoreList() {
        return new ArrayList<>();
    }

    /**
     * On a camera with several lenses one recording is a file per lens at the same time; deleting
     * one deletes them all, so the files of the other lenses taken at the same time are added to
     * delList.
     */
    public void dealDoubleCamDelFile(List<? extends RemoteFile> allList, List<RemoteFile> delList) {
        Device device = curDevice();
        if (device == null || !device.isMultiCam()) {
            return;
        }
        List<RemoteFile> extra = new ArrayList<>();
        for (RemoteFile del : delList) {
            for (RemoteFile file : allList) {
                if (file.createTime == del.createTime && file.postion != del.postion
                        && !delList.contains(file) && !extra.contains(file)) {
                    extra.add(file);
                }
            }
        }
        delList.addAll(extra);
    }

    /**
     * Deletes the files on the camera (blocking); deleteLocal also removes their phone copies.
     * Each deleted file leaves the lists and goes to onDeleted; the album is told with
     * AlbumEBusMsg 198915 and the deleted files. True when every file was deleted.
     */
    public boolean deleteFile(List<RemoteFile> files, boolean deleteLocal, Consumer<RemoteFile> onDeleted) {
        Device device = curDevice();
        CmdSender sender = sender();
        if (device == null || sender == null) {
            return false;
        }
        List<RemoteFile> deleted = new ArrayList<>();
        for (RemoteFile file : files) {
            downloadKeeper.cancel(file);
            if (!sender.deleteFile(device, file).isSuccess()) {
                Logger.warn(TAG, "delete failed: " + file.remoteUrl);
                continue;
            }
            deleted.add(file);
            if (deleteLocal && file.localFile != null) {
                List<VBaseFile> local = new ArrayList<>();
                local.add(file.localFile);
                localResService.deleteFiles(local);
                file.localDeleted();
            }
            for (int type = TYPE_VIDEO; type <= TYPE_AUDIO; type++) {
                getListByType(type).remove(file);
            }
            tmpDownFileList.remove(file);
            if (onDeleted != null) {
                onDeleted.accept(file);
            }
        }
        if (!deleted.isEmpty()) {
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_DELETED, deleted));
        }
        return deleted.size() == files.size();
    }

    /**
     * Copies the files from the camera's internal memory to its memory card, one after another
     * (blocking), once the camera says the card is in; each file's copyStatus (COPYING, then DONE
     * or why it failed) goes to onStatus and is announced with AlbumEBusMsg 198917.
     */
    public void copyFiles(List<RemoteFile> files, Consumer<RemoteFile> onStatus) {
        Device device = curDevice();
        CmdSender sender = sender();
        int card = device == null || sender == null ? RemoteFile.COPY_STATUS_FAILED : sender.checkCopyCard(device);
        for (RemoteFile file : files) {
            if (card == RemoteFile.COPY_STATUS_WAIT) {
                copyStatus(file, RemoteFile.COPY_STATUS_COPYING, onStatus);
                copyStatus(file, sender.copyToCard(device, file), onStatus);
            } else {
                copyStatus(file, card, onStatus);
            }
        }
    }

    private static void copyStatus(RemoteFile file, int status, Consumer<RemoteFile> onStatus) {
        file.copyStatus = status;
        onStatus.accept(file);
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_COPY_STATUS, file));
    }

    /** Queues the files for download to the phone. */
    public void downloadFiles(List<RemoteFile> files) {
        Device device = curDevice();
        if (device != null) {
            downloadKeeper.addTasks(device, files);
        }
    }

    public void stopAllDownload() {
        downloadKeeper.stopAll();
    }

    /** Fetches the missing thumbnails in the background; each one is announced with 197635. */
    private synchronized void fetchThumbnails(List<RemoteFile> files) {
        Device device = curDevice();
        CmdSender sender = sender();
        if (device == null || sender == null) {
            return;
        }
        List<RemoteFile> missing = new ArrayList<>();
        for (RemoteFile file : files) {
            if (file.name != null && !file.isThumbnailExists()) {
                missing.add(file);
            }
        }
        if (missing.isEmpty()) {
            return;
        }
        Thread previous = thumbnailWorker;
        thumbnailWorker = new Thread(() -> {
            if (previous != null) {
                try {
                    previous.join();
                } catch (InterruptedException e) {
                    return;
                }
            }
            for (RemoteFile file : missing) {
                if (!file.isThumbnailExists() && sender.downloadThumbnail(device, file)) {
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, file));
                }
            }
        }, "remote_thumbnails");
        thumbnailWorker.start();
    }
}
