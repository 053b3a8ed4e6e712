/*
 * Keeps three in-memory lists that every scan rebuilds from the folders. newFileSave and
 * deleteFiles first change the disk and the makeType properties, then rescan, so the lists follow
 * the folders. The getters return copies and split the videos into urgent and normal by makeType
 * 1. Every public method that touches the lists or the properties is synchronized.
 */
package com.dalterex.app.core.modules.album.service;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.album.model.VVideo;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import util.FileNameUtil;
import util.Logger;

/**
 * The files saved on the phone under StorageMgr's folders: videos, images and audio. The folders
 * are the record; a small properties file beside the videos keeps each saved file's makeType
 * (1 marks an urgent video), so urgent downloads stay apart from normal ones.
 */
public class LocalResService {

    private static final String TAG = "LocalResService";
    public static final int MAKE_TYPE_URGENT = 1;
    /**
     * The leading dot keeps listFiles from returning this file.
     */
    private static final String MAKE_TYPE_FILE = ".maketype";

    /**
     * Filled by scan, newest first.
     */
    private final List<VVideo> videoFiles = new ArrayList<>();
    private final List<VBaseFile> imageFiles = new ArrayList<>();
    /**
     * Audio recordings are held as VVideo records.
     */
    private final List<VVideo> audioFiles = new ArrayList<>();
    /** Picture-in-picture videos: no saved file is marked as one, so this stays empty here. */
    public final List<VVideo> pipVideoFiles = new ArrayList<>();
    /**
     * Maps a bare file name to its makeType; a name with no entry keeps the default of 5.
     */
    private final Properties makeTypes = new Properties();

    /** Reads the folders again. */
    public synchronized void scan() {
        // The properties are reloaded first because fill reads them for each file.
        loadMakeTypes();
        videoFiles.clear();
        imageFiles.clear();
        audioFiles.clear();
        // Only names that FileNameUtil.isVideo accepts are taken; other files in the folder are
        // skipped.
        for (File file : listFiles(StorageMgr.USER_VIDEO_PATH)) {
            if (FileNameUtil.isVideo(file.getName())) {
                videoFiles.add(toVideo(file));
            }
        }
        for (File file : listFiles(StorageMgr.USER_IMG_PATH)) {
            if (FileNameUtil.isImage(file.getName())) {
                imageFiles.add(fill(new VBaseFile(file.getAbsolutePath()), file));
            }
        }
        // Every file in the audio folder is taken, with no type check.
        for (File file : listFiles(StorageMgr.APP_AUDIO_PATH)) {
            audioFiles.add(toVideo(file));
        }
    }

    private VVideo toVideo(File file) {
        return fill(new VVideo(file.getAbsolutePath()), file);
    }

    private <T extends VBaseFile> T fill(T item, File file) {
        item.fileSize = file.length();
        // createTime is the file's last-modified time.
        item.createTime = file.lastModified();
        String makeType = makeTypes.getProperty(file.getName());
        // An entry overrides VBaseFile's default makeType of 5.
        if (makeType != null) {
            item.makeType = Integer.parseInt(makeType);
        }
        return item;
    }

    /** Files of a folder, newest first. */
    private static List<File> listFiles(String dir) {
        List<File> result = new ArrayList<>();
        // A null path or an unreadable folder gives an empty list.
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Subfolders and dot files, the makeType file among them, are left out.
                if (file.isFile() && !file.getName().startsWith(".")) {
                    result.add(file);
                }
            }
        }
        // Example: files changed at times 100 and 200 come out with the 200 one first.
        Collections.sort(result, (a, b) -> Long.compare(b.lastModified(), a.lastModified()));
        return result;
    }

    public synchronized List<VVideo> getDbNormalVideos() {
        List<VVideo> list = new ArrayList<>();
        for (VVideo video : videoFiles) {
            // Any makeType other than 1 counts as normal.
            if (video.makeType != MAKE_TYPE_URGENT) {
                list.add(video);
            }
        }
        return list;
    }

    public synchronized List<VVideo> getDbAllWarn() {
        List<VVideo> list = new ArrayList<>();
        for (VVideo video : videoFiles) {
            if (video.makeType == MAKE_TYPE_URGENT) {
                list.add(video);
            }
        }
        return list;
    }

    public synchronized List<VBaseFile> getDbImages() {
        return new ArrayList<>(imageFiles);
    }

    public synchronized List<VVideo> getDbAudio() {
        return new ArrayList<>(audioFiles);
    }

    /** Takes a file just written under the album folders into the lists. */
    public void newFileSave(String path) {
        // Uses makeType 5, so no properties entry is written.
        newFileSave(path, 5);
    }

    public synchronized void newFileSave(String path, int makeType) {
        if (path == null) {
            return;
        }
        // 5 is the default, so it needs no entry. Any other value is saved right away so that
        // later scans keep it.
        if (makeType != 5) {
            // Keyed by the bare file name, which matches fill's lookup.
            makeTypes.setProperty(new File(path).getName(), String.valueOf(makeType));
            saveMakeTypes();
        }
        // Does a full rescan rather than adding one item, so sizes and order come from the disk.
        scan();
    }

    /** Deletes the files from disk; returns how many were removed. */
    public synchronized int deleteFiles(List<? extends VBaseFile> files) {
        int count = 0;
        for (VBaseFile file : files) {
            // VBaseFile.delete counts a record with no path as removed.
            if (file.delete()) {
                count++;
            }
            // The entry is dropped even when the delete failed.
            makeTypes.remove(file.getName());
        }
        // The properties are saved once after the loop, and then the lists are rebuilt.
        saveMakeTypes();
        scan();
        return count;
    }

    private File makeTypeFile() {
        return new File(StorageMgr.USER_VIDEO_PATH, MAKE_TYPE_FILE);
    }

    private void loadMakeTypes() {
        // Cleared first so that entries removed from the file do not linger.
        makeTypes.clear();
        File file = makeTypeFile();
        if (!file.exists()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            makeTypes.load(in);
        } catch (IOException e) {
            // A read error is only logged, and the scan goes on.
            Logger.logException(TAG, e);
        }
    }

    private void saveMakeTypes() {
        // Rewrites the whole file from the in-memory map.
        try (OutputStream out = new FileOutputStream(makeTypeFile())) {
            makeTypes.store(out, null);
        } catch (IOException e) {
            Logger.logException(TAG, e);
        }
    }
}
