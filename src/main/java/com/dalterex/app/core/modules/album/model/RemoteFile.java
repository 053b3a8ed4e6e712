/*
 * Describes one media file on the device, with its download and copy progress and the local paths
 * it maps to. The local paths are derived lazily from name and cached in their fields on first
 * use. Sorting puts newer createTime first; equality and hashing use only createTime and the two
 * remote URLs.
 */
package com.dalterex.app.core.modules.album.model;

import com.icatchtek.reliant.customer.type.ICatchFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import app.timer.StringUtils;

import util.FileNameUtil;

public class RemoteFile implements Comparable<RemoteFile>, Serializable {

    public static final int  MEDIA_TYPE_IMAGE   = 1;
    public static final int  MEDIA_TYPE_VIDEO   = 2;

    public static final int  COPY_STATUS_WAIT   = 1;
    public static final int  COPY_STATUS_COPYING= 2;
    public static final int  COPY_STATUS_CANCEL = 3;
    public static final int  COPY_STATUS_DONE   = 4;
    /**
     * Failure codes are not contiguous: generic failure is 7, while the full and unplugged
     * failures are 5 and 6.
     */
    public static final int  COPY_STATUS_FAILED = 7;
    public static final int  COPY_STATUS_FAILED_FULL     = 5;
    public static final int  COPY_STATUS_FAILED_UNPLUGIN = 6;

    public static final int  DOWN_STATUS_WAIT   = 1;
    public static final int  DOWN_STATUS_DOWNING= 2;
    public static final int  DOWN_STATUS_CANCEL = 3;
    public static final int  DOWN_STATUS_DONE   = 4;
    public static final int  DOWN_STATUS_FAILED = 5;
    public static final int  DOWN_STATUS_ANALYZING = 6;

    /**
     * 最小有效文件大小:8M
     */
    public static final int REMOTE_VALID_VIDEO_SIZE = 8 * 1000 * 1000;

    public String remoteUrl;
    public String remoteOrginUrl;
    /**
     * remotePath 的缩小版
     */
    public String thumbnailRemotePath;
    /**
     * 缩小版的本地路径，如果为空，则通过 name 来生成
     */
    public String thumbnailLocalPath;
    /**
     * 大缩略图的本地路径，如果为空，则通过 name 来生成
     */
    public String thumbnailBigLocalPath;
    public long fileSize;
    public ICatchFile iCatchFile;

    public int folderType = 0;
    /**
     * 同一时间下的排序标识，默认为0
     */
    public int postion = 0;
    public String datetime;
    public long createTime;
    public String name;
    public int section;
    public int index;
    /**
     * 媒体类型 1:图片，2:视频
     */
    public int mediaType   = -1;
    public int fromSocType = -1;
    public boolean isNeedDownBigThumb = false;

    /**
     * Only the value 10 changes behaviour here: getSavedPath sends non-image files with it to the
     * audio directory.
     */
    public int makeType = 5;
    public String downloadPath;
    /**
     * 取值见 DOWN_STATUS_*
     */
    public int downStatus = DOWN_STATUS_WAIT;
    public long downedSize = 0;

    /**
     * 取值见 COPY_STATUS_*
     */
    public int copyStatus = COPY_STATUS_WAIT;
    public long copySize = 0;
    public VBaseFile localFile;

    public RemoteFile() {
    }

    public String toMyFileNameFromat() {
        return name;
    }

    public String getDownloadDestPath() {
        // The derived path is cached, so later changes to name or mediaType do not alter it.
        if (StringUtils.isEmpty(downloadPath)) {
            downloadPath = getSavedPath();
        }
        return downloadPath;
    }

    public String getTmpDownloadDestPath() {
        return StorageMgr.TEMP_CACHE_FILE_PATH + toMyFileNameFromat();
    }

    public boolean isDownloaded() {
        // Needs both a non-deleted localFile record and the file still present on disk.
        boolean ret = localFile != null && !localFile.isDeleted();
        if (ret) {
            ret = new File(localFile.getLocalUrl()).exists();
        }
        return ret;
    }

    public String getSavedPath() {
        // Images go to the image directory, makeType 10 to audio, and everything else to video.
        if (mediaType == MEDIA_TYPE_IMAGE) {
            return StorageMgr.USER_IMG_PATH + toMyFileNameFromat();
        } else if(makeType == 10) {
            return StorageMgr.APP_AUDIO_PATH + toMyFileNameFromat();
        } else {
            return StorageMgr.USER_VIDEO_PATH + toMyFileNameFromat();
        }
    }

    public boolean isSomeThumbnailBigExists() {
        // True if either the small or the big thumbnail is already on disk.
        return isThumbnailExists() || isThumbnailBigExists();
    }

    public boolean isThumbnailBigExists() {
        return new File(getBigThumbnailLocalPath()).exists();
    }

    public String getBigThumbnailLocalPath() {
        if (StringUtils.isEmpty(thumbnailBigLocalPath)) {
            thumbnailBigLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileNameUtil.removeExtension(name) + "_bigthumb.jpg";
        }
        return thumbnailBigLocalPath;
    }

    public boolean isThumbnailExists() {
        return new File(getThumbnailLocalPath()).exists();
    }

    /**
     * 仅copy缩略图到应用缩略图目录
     */
    public boolean copyThumbToLocalFile() {
        // isThumbnailExists fills thumbnailLocalPath through getThumbnailLocalPath, so the copy
        // below reads a set path.
        if (isThumbnailExists()) {
            String destThumbPath = StorageMgr.APP_IMG_THUMB_PATH + FileNameUtil.removeExtension(name) + "_thumb.jpg";
            if (!new File(destThumbPath).exists()) {
                return FileNameUtil.copyFile(thumbnailLocalPath, destThumbPath);
            }
            // An existing destination is kept and counts as success.
            return true;
        }
        return false;
    }

    public String getThumbnailLocalPath() {
        if (StringUtils.isEmpty(thumbnailLocalPath)) {
            thumbnailLocalPath = StorageMgr.DEV_IMG_THUMB_PATH + FileNameUtil.removeExtension(name) + "_thumb.jpg";
        }
        return thumbnailLocalPath;
    }

    public void localDeleted() {
        this.localFile = null;
        this.downStatus = DOWN_STATUS_WAIT;
        this.downedSize = 0;
    }

    public String getConvertSavedPath() {
        // Swaps the extension for ".mp4", so "a.mov" saved as video becomes the video path of
        // "a.mp4".
        return FileNameUtil.removeExtension(getSavedPath()) + ".mp4";
    }

    @Override
    public int compareTo(RemoteFile remoteFile) {
        // Newer createTime sorts first; with equal times, lower postion sorts first.
        if (remoteFile.createTime > createTime) {
            return 1;
        } else if (remoteFile.createTime == createTime) {
            if (remoteFile.postion < postion) {
                return 1;
            } else if (remoteFile.postion > postion) {
                return -1;
            }
            return 0;
        }
        return -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof RemoteFile)) return false;
        RemoteFile that = (RemoteFile) o;
        // postion and name are not compared, so two files that compareTo ranks as different can
        // still be equal.
        return createTime == that.createTime &&
                Objects.equals(remoteUrl, that.remoteUrl) &&
                Objects.equals(remoteOrginUrl, that.remoteOrginUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(createTime, remoteUrl, remoteOrginUrl);
    }
}
