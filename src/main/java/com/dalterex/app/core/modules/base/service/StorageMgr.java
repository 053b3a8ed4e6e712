package com.dalterex.app.core.modules.base.service;

import android.content.Context;

import java.io.File;

/** The app's storage folders (each path ends with "/"), set by reInitGlobalPath. */
public class StorageMgr {
    public static String USER_TRACK_PATH;
    public static String USER_IMG_PATH;
    public static String USER_VIDEO_PATH;
    public static String USER_AR_PATH;
    public static String APP_AUDIO_PATH;
    public static String APP_IMG_THUMB_PATH;
    public static String DEV_IMG_THUMB_PATH;
    public static String APP_SKIN_RES_PATH;
    public static String TEMP_CACHE_FILE_PATH;
    public static String TEMP_CACHE_FILE_VIDEO_PATH;

    /** The folder of cached downloads. */
    public File getCacheDir() {
        return new File(TEMP_CACHE_FILE_PATH);
    }

    /** Points every path under the app's external files dir (the files dir when there is none) and creates the folders. */
    public static void reInitGlobalPath(Context context) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        String root = base.getAbsolutePath() + "/";
        USER_TRACK_PATH = dir(root + "track/");
        USER_IMG_PATH = dir(root + "image/");
        USER_VIDEO_PATH = dir(root + "video/");
        USER_AR_PATH = dir(root + "ar/");
        APP_AUDIO_PATH = dir(root + "audio/");
        APP_IMG_THUMB_PATH = dir(root + "thumb/");
        DEV_IMG_THUMB_PATH = dir(root + "thumb/device/");
        APP_SKIN_RES_PATH = dir(root + "skin/");
        TEMP_CACHE_FILE_PATH = dir(root + "temp/");
        TEMP_CACHE_FILE_VIDEO_PATH = dir(root + "temp/video/");
    }

    private static String dir(String path) {
        new File(path).mkdirs();
        return path;
    }
}
