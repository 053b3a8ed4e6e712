/*
 * A device video entry that adds timing, frame geometry and sensor file paths to RemoteFile, and
 * orders videos by 2000 ms time slots.
 */
package com.dalterex.app.core.modules.album.model;

public class RemoteVideo extends RemoteFile {
    public long startTime;
    public long endTime;
    public long duration;
    public int width;
    public int height;
    public int frameRate;

    public String gpsPath;
    public String gyroPath;
    private String finalPlayPath;

    public RemoteVideo() {
        mediaType = MEDIA_TYPE_VIDEO;
        startTime = 0;
        endTime = 0;
        duration = 0;
        width = 0;
        height = 0;
        frameRate = 0;
        gpsPath = null;
        gyroPath = null;
    }

    public String getFinalPlayPath() {
        // A downloaded local file overrides and replaces any path set through setFinalPlayPath.
        if (isDownloaded()) {
            finalPlayPath = localFile.getLocalUrl();
        }
        return finalPlayPath;
    }

    public void setFinalPlayPath(String finalPlayPath) {
        this.finalPlayPath = finalPlayPath;
    }

    /**
     * 修正时长和结束时间，本地视频的时长优先于传入的时长
     */
    public void correctDuration(long duration) {
        // Runs at most once in effect: a positive duration is never overwritten.
        if (this.duration > 0) {
            //已有数据，不需要再处理
            return;
        }
        if (startTime == 0) {
            //未有开始时间，基础数据也不具备。不往下处理
            return;
        }
        // A positive duration from the local video replaces the argument; for example, startTime
        // 10,000 with 5,000 passed and no local value gives endTime 15,000.
        if (this.localFile instanceof VVideo) {
            long localDuration = ((VVideo) localFile).getDuration();
            if (localDuration > 0) {
                duration = localDuration;
            }
        }
        // A negative duration is ignored and leaves both fields unchanged.
        if (duration < 0) {
            return;
        }
        this.duration = duration;
        this.endTime = startTime + duration;
    }

    @Override
    public int compareTo(RemoteFile remoteFile) {
        // Files in different 2000 ms slots sort newest first. Within one slot, postion decides
        // before time does (slots keep the order transitive for Collections.sort).
        if (remoteFile.createTime / 2000 != createTime / 2000) {
            // For example, times 3,999 and 4,001 fall in slots 1 and 2, so the 4,001 file sorts
            // first.
            return Long.compare(remoteFile.createTime / 2000, createTime / 2000);
        }

        int cmpTime = Long.compare(remoteFile.createTime, this.createTime);
        int cmpPostion = Integer.compare(this.postion, remoteFile.postion);
        // The same slot with equal postion falls back to newer-first; equal time and postion
        // compare as 0.
        if (cmpTime > 0) {
            return cmpPostion != 0 ? cmpPostion : 1;
        } else if (cmpTime < 0) {
            return cmpPostion != 0 ? cmpPostion : -1;
        } else {
            return cmpPostion;
        }
    }
}
