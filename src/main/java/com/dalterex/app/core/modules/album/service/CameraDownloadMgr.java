/*
 * Runs a queue under this object's monitor. Callers add, cancel, pause or stop files, and one
 * worker thread takes the files one at a time. The worker is started by addTasks and ends when
 * nextTask finds the queue empty. The fields tasks, current, paused, stopCurrent and worker are
 * only touched inside synchronized methods. Each file's result goes to the listeners, to
 * LocalResService and to the event bus.
 */
package com.dalterex.app.core.modules.album.service;

import com.dalterex.app.core.fw.msg.AlbumEBusMsg;
import com.dalterex.app.core.modules.album.listener.FileDonwloadListener;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.CmdSender;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import download.DownloadError;
import download.DownloadState;
import download.FileDownloader;
import util.Logger;

/**
 * The queue of camera files to download to the phone, worked through one file at a time on its
 * own thread. A file goes to its temp path first and is moved to its album path when complete;
 * a paused or interrupted file continues from where it stopped.
 */
public class CameraDownloadMgr {

    private static final String TAG = "CameraDownloadMgr";

    private final LocalResService localResService;
    /**
     * Files waiting to download, head first; finishTask puts a paused file back at the head.
     */
    private final LinkedList<RemoteFile> tasks = new LinkedList<>();
    /**
     * Copy-on-write, so the worker can loop over the listeners while other threads add or remove
     * them.
     */
    private final List<FileDonwloadListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set by each addTasks call and used to build the URL of every later download, including files
     * queued earlier.
     */
    private Device device;
    private Thread worker;
    /**
     * The file the worker is downloading, or null between files; pauseAndWait waits for it to
     * become null.
     */
    private RemoteFile current;
    private boolean paused;
    /**
     * Asks the running download to end; nextTask resets it for each new file.
     */
    private boolean stopCurrent;

    public CameraDownloadMgr(LocalResService localResService) {
        this.localResService = localResService;
    }

    public void addListener(FileDonwloadListener listener) {
        listeners.add(listener);
    }

    public void removeListener(FileDonwloadListener listener) {
        listeners.remove(listener);
    }

    /** Queues the files (those already queued or downloaded are skipped) and starts the worker. */
    public synchronized void addTasks(Device device, List<? extends RemoteFile> files) {
        this.device = device;
        for (RemoteFile file : files) {
            // tasks.contains compares by RemoteFile's equals, while the running file is compared
            // by identity.
            if (!tasks.contains(file) && file != current && !file.isDownloaded()) {
                file.downStatus = RemoteFile.DOWN_STATUS_WAIT;
                tasks.add(file);
            }
        }
        // Only one worker runs at a time. A null worker means none is running, because nextTask
        // clears it under this lock as the thread ends.
        if (worker == null && !tasks.isEmpty()) {
            worker = new Thread(this::runTasks, "camera_download");
            worker.start();
        }
        // Wakes a worker waiting in nextTask; while paused is set, it goes back to waiting.
        notifyAll();
    }

    public synchronized boolean isInDownloading() {
        return worker != null && !paused;
    }

    /** Stops the file being written (it goes back to the head of the queue) and waits for it. */
    public synchronized void pauseAndWait() {
        // stopCurrent ends the running download, and paused keeps nextTask from taking the next
        // file.
        paused = true;
        stopCurrent = true;
        // wait releases the lock so the worker can reach finishTask, which clears current and
        // notifies. The 100 ms limit makes the check repeat even without a notify. If no file is
        // running, the method returns at once.
        while (current != null) {
            try {
                wait(100);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and returns without waiting further; the pause stays
                // set.
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    public synchronized void resume() {
        // Wakes nextTask, which leaves its wait loop once paused is false.
        paused = false;
        notifyAll();
    }

    /** Puts the queue back in the files' own order (newest first). */
    public synchronized void reSortTaskList() {
        Collections.sort(tasks);
    }

    /** Empties the queue and stops the file being written. */
    public synchronized void stopAll() {
        for (RemoteFile file : tasks) {
            file.downStatus = RemoteFile.DOWN_STATUS_CANCEL;
        }
        tasks.clear();
        // The running file is marked cancelled so that download returns false and finishTask does
        // not queue it again.
        if (current != null) {
            current.downStatus = RemoteFile.DOWN_STATUS_CANCEL;
        }
        stopCurrent = true;
        // Clears any pause so that files added later are not held in nextTask.
        paused = false;
        notifyAll();
    }

    /** Takes one file out of the queue, or stops it when it is the one being written. */
    public synchronized void cancel(RemoteFile file) {
        // A file that is neither queued nor running is left as it is.
        if (tasks.remove(file)) {
            file.downStatus = RemoteFile.DOWN_STATUS_CANCEL;
        } else if (file == current) {
            stopCurrent = true;
            file.downStatus = RemoteFile.DOWN_STATUS_CANCEL;
        }
    }

    public synchronized List<RemoteFile> getTasks() {
        // Returns a copy, so callers can read it without holding the lock.
        return new ArrayList<>(tasks);
    }

    private synchronized RemoteFile nextTask() {
        // Waits while paused only if files remain; with an empty queue it falls through and the
        // worker ends. Example: after a pause with two files queued, the worker waits here until
        // resume or stopAll.
        while (paused && !tasks.isEmpty()) {
            try {
                wait();
            } catch (InterruptedException e) {
                return null;
            }
        }
        // poll gives null on an empty queue. Clearing worker then, under the same lock that
        // addTasks uses, means a later addTasks starts a new thread.
        current = tasks.poll();
        // Clears a stop that was meant for the previous file.
        stopCurrent = false;
        if (current == null) {
            worker = null;
        }
        DownloadState.getInstance().isRunning = current != null;
        return current;
    }

    private synchronized void finishTask(RemoteFile file, boolean requeue) {
        // A cancel made during the download wins over a requeue.
        if (requeue && file.downStatus != RemoteFile.DOWN_STATUS_CANCEL) {
            file.downStatus = RemoteFile.DOWN_STATUS_WAIT;
            tasks.addFirst(file);
        }
        current = null;
        // Wakes pauseAndWait, which is waiting for current to become null.
        notifyAll();
    }

    private synchronized boolean shouldStop() {
        // Synchronized so that a flag set on another thread is seen by the download callback.
        return stopCurrent;
    }

    private void runTasks() {
        RemoteFile file;
        while ((file = nextTask()) != null) {
            // download returns true only for a file that did not finish and was not cancelled;
            // finishTask then puts it back at the head.
            boolean requeue = download(file);
            finishTask(file, requeue);
        }
    }

    /** Downloads one file; returns true when it was paused and must be queued again. */
    private boolean download(RemoteFile file) {
        // The URL comes from the device saved by the latest addTasks call.
        CmdSender sender = DalterexSDK.getModule(CameraService.class).cmdSender;
        String url = sender.getFileUrl(device, file);
        File tmp = new File(file.getTmpDownloadDestPath());
        // Done under the lock so that a cancel which has already marked the file is not
        // overwritten.
        synchronized (this) {
            if (file.downStatus != RemoteFile.DOWN_STATUS_CANCEL) {
                file.downStatus = RemoteFile.DOWN_STATUS_DOWNING;
            }
        }
        for (FileDonwloadListener l : listeners) {
            l.onStart(file, file.fileSize);
        }
        boolean done;
        try {
            done = new FileDownloader().download(url, tmp, new FileDownloader.Listener() {
                @Override
                public void onProgress(long downloaded, long total) {
                    file.downedSize = downloaded;
                    for (FileDonwloadListener l : listeners) {
                        l.onDownloadSize(file, downloaded);
                    }
                }

                @Override
                public boolean isInterrupt() {
                    // Returns true when this manager (pause, cancel or stopAll) or any listener
                    // asks the transfer to stop.
                    if (shouldStop()) {
                        return true;
                    }
                    for (FileDonwloadListener l : listeners) {
                        if (l.isInterrupt(file)) {
                            return true;
                        }
                    }
                    return false;
                }
            }, true);
        } catch (IOException e) {
            // A network failure is final: the file is marked failed and is not queued again.
            Logger.logException(TAG, e);
            file.downStatus = RemoteFile.DOWN_STATUS_FAILED;
            for (FileDonwloadListener l : listeners) {
                l.onDownError(file, DownloadError.NETWORK);
            }
            return false;
        }
        // When the download reports not done, the file goes back in the queue unless it was
        // cancelled, so a pause or a listener's stop both requeue it.
        if (!done) {
            for (FileDonwloadListener l : listeners) {
                l.onStopped(file);
            }
            return file.downStatus != RemoteFile.DOWN_STATUS_CANCEL;
        }
        File dest = new File(file.getDownloadDestPath());
        // The data stays at the temp path until it is complete, so a partial file never appears at
        // the album path; a failed rename is reported as a storage error.
        if (!tmp.renameTo(dest)) {
            file.downStatus = RemoteFile.DOWN_STATUS_FAILED;
            for (FileDonwloadListener l : listeners) {
                l.onDownError(file, DownloadError.STORAGE);
            }
            return false;
        }
        // Anything that is not an image, audio included, becomes a VVideo.
        VBaseFile local = file.mediaType == RemoteFile.MEDIA_TYPE_IMAGE
                ? new VBaseFile(dest.getAbsolutePath()) : new VVideo(dest.getAbsolutePath());
        local.makeType = file.makeType;
        local.fileSize = dest.length();
        local.createTime = file.createTime;
        file.localFile = local;
        file.downedSize = dest.length();
        file.downStatus = RemoteFile.DOWN_STATUS_DONE;
        file.copyThumbToLocalFile();
        // Saves a non-default makeType and rescans the album folders so the new file appears in
        // the lists.
        localResService.newFileSave(dest.getAbsolutePath(), file.makeType);
        for (FileDonwloadListener l : listeners) {
            l.onFinish(file);
        }
        EventBus.getDefault().post(new AlbumEBusMsg(AlbumEBusMsg.LOACL_RESOURCE_DOWNLOAD_FINISH, file));
        // A finished file is never requeued.
        return false;
    }
}
