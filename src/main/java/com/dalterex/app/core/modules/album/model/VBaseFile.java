package com.dalterex.app.core.modules.album.model;

import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.io.File;
import java.io.Serializable;
import java.util.Objects;

import util.FileNameUtil;

/** A file kept on the phone (downloaded video, image or side file such as a GPS track). */
public class VBaseFile implements Serializable {

    public String localUrl;
    public long fileSize;
    /** Same values as RemoteFile.makeType; 10 marks an SOS (sound) file. */
    public int makeType = 5;
    public long createTime;
    /** Set once the file was removed through the album. */
    public boolean deleted;

    public VBaseFile() {
    }

    public VBaseFile(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getName() {
        return localUrl == null ? null : FileNameUtil.getFileName(localUrl);
    }

    public long getFileSize() {
        if (fileSize <= 0 && localUrl != null) {
            fileSize = new File(localUrl).length();
        }
        return fileSize;
    }

    public int getMakeType() {
        return makeType;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean exist() {
        return localUrl != null && new File(localUrl).exists();
    }

    /** Removes the file from disk and marks this record deleted. */
    public boolean delete() {
        deleted = true;
        return localUrl == null || FileNameUtil.deleteFile(localUrl);
    }

    /** The app thumbnail of this file (where RemoteFile.copyThumbToLocalFile puts it). */
    public String getThumbnailPath() {
        return StorageMgr.APP_IMG_THUMB_PATH + FileNameUtil.removeExtension(getName()) + "_thumb.jpg";
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return Objects.equals(localUrl, ((VBaseFile) o).localUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(localUrl);
    }
}
