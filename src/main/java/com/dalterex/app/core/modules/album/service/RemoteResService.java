package com.dalterex.app.core.modules.album.service;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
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
 * next screen (tmpDownFileList) and the download queue. The camera driver hands in each list
 * through remoteFileListChanged; the lists are read again through the driver by refreshFileList.
 */
public class RemoteResService {

    private static final String TAG = "RemoteResService";

    public static final int TYPE_VIDEO = 0;
    public static final int TYPE_EVENT = 1;
    public static final int TYPE_URGENT = 2;
    public static final int TYPE_PARK = 3;
    public static final int TYPE_RACE = 4;
    public static final int TYPE_AUDIO = 5;

    /** What the album asks of the camera: its file lists, deleting a file, thumbnails, modes. */
    public interface CameraFileApi {
        /** All files of one kind (TYPE_*) on the camera, or null when the camera did not answer. */
        List<RemoteFile> listFiles(Device device, int type);

        boolean deleteFile(Device device, RemoteFile file);

        /** Saves the file's thumbnail at file.getThumbnailLocalPath(); true when it is there. */
        boolean downloadThumbnail(Device device, RemoteFile file);

        /**
         * Copies the file on the camera to its memory card; returns a RemoteFile.COPY_STATUS_*
         * (DONE, FAILED_FULL, FAILED_UNPLUGIN or FAILED).
         */
        int copyFile(Device device, RemoteFile file);

        /** Puts the camera in playback mode (true) or back in preview mode (false). */
        boolean setPlaybackMode(Device device, boolean playback);
    }

    public CameraFileApi cameraFileApi;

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

    /** Reads every kind of list from the camera again (blocking). Returns false without a camera. */
    public boolean refreshFileList() {
        Device device = curDevice();
        if (device == null || cameraFileApi == null) {
            return false;
        }
        boolean ok = true;
        for (int type = TYPE_VIDEO; type <= TYPE_AUDIO; type++) {
            List<RemoteFile> files = cameraFileApi.listFiles(device, type);
            if (files == null) {
                ok = false;
                continue;
            }
            remoteFileListChanged(files, type);
        }
        return ok;
    }

    /** Camera in playback mode, then all lists read again (blocking). */
    public boolean refreshCameraFileListAndChangModeToPlayback(boolean playback) {
        Device device = curDevice();
        if (device == null || cameraFileApi == null) {
            return false;
        }
        if (playback && !cameraFileApi.setPlaybackMode(device, true)) {
            return false;
        }
        return refreshFileList();
    }

    /** Camera back in preview mode (blocking). */
    public boolean changeModeToPreview() {
        Device device = curDevice();
        return device != null && cameraFileApi != null && cameraFileApi.setPlaybackMode(device, false);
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
    public void dealDoubleCamDelFile(List<RemoteFile> allList, List<RemoteFile> delList) {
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
        if (device == null || cameraFileApi == null) {
            return false;
        }
        List<RemoteFile> deleted = new ArrayList<>();
        for (RemoteFile file : files) {
            downloadKeeper.cancel(file);
            if (!cameraFileApi.deleteFile(device, file)) {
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
     * Copies the files on the camera to its memory card, one after another (blocking); each
     * file's copyStatus follows and goes to onStatus. Stops at a full or removed card.
     */
    public void copyFiles(List<RemoteFile> files, Consumer<RemoteFile> onStatus) {
        Device device = curDevice();
        for (RemoteFile file : files) {
            file.copyStatus = RemoteFile.COPY_STATUS_WAIT;
        }
        for (RemoteFile file : files) {
            if (device == null || cameraFileApi == null) {
                file.copyStatus = RemoteFile.COPY_STATUS_FAILED;
            } else {
                file.copyStatus = RemoteFile.COPY_STATUS_COPYING;
                onStatus.accept(file);
                file.copyStatus = cameraFileApi.copyFile(device, file);
            }
            onStatus.accept(file);
            EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.RESOURCE_REMOTE_FILE_COPY_STATUS, file));
            if (file.copyStatus == RemoteFile.COPY_STATUS_FAILED_FULL
                    || file.copyStatus == RemoteFile.COPY_STATUS_FAILED_UNPLUGIN) {
                break;
            }
        }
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
        if (device == null || cameraFileApi == null) {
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
                if (!file.isThumbnailExists() && cameraFileApi.downloadThumbnail(device, file)) {
                    EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_THUMB_DOWNLOAD_FINISH, file));
                }
            }
        }, "remote_thumbnails");
        thumbnailWorker.start();
    }
}
