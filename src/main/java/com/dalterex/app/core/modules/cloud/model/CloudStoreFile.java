/*
 * Holds the metadata of one cloud-stored media file and works out where its local copy lives.
 * Identity rests only on key and filename, so equals and hashCode agree, and the natural order
 * puts newer createTime first. getLocalUrl recomputes and overwrites localUrl on every call. It
 * prefers the attached localFile's path, and otherwise builds a path from the media type.
 * isDownloaded checks whether that path exists.
 */
package com.dalterex.app.core.modules.cloud.model;

import com.dalterex.app.core.modules.album.model.VBaseFile;
import com.dalterex.app.core.modules.base.service.StorageMgr;

import java.util.Objects;

import util.FileNameUtil;

public class CloudStoreFile implements Comparable<CloudStoreFile> {

    public Long id;
    public String key;
    public String filename;
    public String localUrl;
    public long size;
    public long createTime;
    public int status;

    public VBaseFile localFile;
    public String link;
    public String thumbnail_link;

    public long curOptSize;
    public String driveRootFolder;

    public CloudStoreFile(Long id, String key, String filename, String localUrl, long size, long createTime, int status) {
        this.id = id;
        this.key = key;
        this.filename = filename;
        this.localUrl = localUrl;
        this.size = size;
        this.createTime = createTime;
        this.status = status;
    }

    public CloudStoreFile() {
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CloudStoreFile that = (CloudStoreFile) o;
        // Only key and filename count, so two records with different id, size or status but the
        // same key and filename are equal. hashCode hashes the same two fields to keep the
        // contract.
        return Objects.equals(key, that.key) &&
                Objects.equals(filename, that.filename);
    }

    /**
     * Each call rewrites the localUrl field, so a value given to setLocalUrl is replaced here.
     * toString shows whatever was last computed.
     */
    public String getLocalUrl() {
        if(localFile!=null){
            this.localUrl = localFile.getLocalUrl();
        }else{
            // Images (type 1) go under the image directory. Videos (2) and other files (0) both go
            // under the video directory.
            if(getMediaType() == 1){
                this.localUrl = StorageMgr.USER_IMG_PATH + filename;
            }else {
                this.localUrl = StorageMgr.USER_VIDEO_PATH + filename;
            }
        }
        return localUrl;
    }

    // 2: 视频, 1: 图片, 0: 其他
    public int getMediaType(){
        // Video is tested first, so a name that both checks accept gives 2.
        if(FileNameUtil.isVideo(filename))return 2;
        if(FileNameUtil.isImage(filename))return 1;
        return 0;
    }

    @Override
    public int hashCode() {
        return Objects.hash(key, filename);
    }

    /**
     * When localFile is set, only its path is tested and localUrl is left alone. Otherwise
     * getLocalUrl also refreshes localUrl as a side effect.
     */
    public boolean isDownloaded(){
        if(localFile!=null){
            return FileNameUtil.exists(localFile.getLocalUrl());
        }else{
            return FileNameUtil.exists(getLocalUrl());
        }
    }

    @Override
    public int compareTo(CloudStoreFile o) {
        // Operands are swapped, so the sort is descending: createTime 200 sorts before 100.
        return Long.compare(o.getCreateTime(), this.getCreateTime());
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getFilename() {
        return filename;
    }

    public Long getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public long getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "CloudStoreFile{" +
                "id=" + id +
                ", key='" + key + '\'' +
                ", filename='" + filename + '\'' +
                ", localUrl='" + localUrl + '\'' +
                ", size=" + size +
                ", createTime=" + createTime +
                ", status=" + status +
                '}';
    }
}
