/*
 * Keeps local usage counters in one JSON string under a single ParamStore key. Every collect
 * method follows the same load, change and save sequence, so each call rewrites the whole record,
 * and sections created on first use persist afterward.
 */
package com.dalterex.app.core.modules.account.model;

import androidx.annotation.NonNull;

import com.dalterex.app.core.fw.db.ParamStore;

import utils.JsonUtil;

public class RecordActionInfo {
    public CloudStorage cloud_storage;
    public GpsFunc gps_func;
    /**
     * Time of the last collectSdFormatTime call, 0 until then.
     */
    public long sdformat;

    public static class CloudStorage {
        //云存取绑定品牌
        public String brand;
        //云存取用户点击机器数量
        public int ucount;
        //最新操作时间
        public long lastime;
    }

    public static class GpsFunc {
        public int devnum;
        public int helper;
        public long lastime;
    }

    /**
     * 采集云存储的品牌
     *
     * @param brand
     */
    public static void collectCloudStorage(String brand) {
        // The section is created lazily because a fresh or parsed record may lack it; ucount
        // counts calls, not distinct brands, and brand keeps only the latest value.
        RecordActionInfo info = loadLocalActionInfo();
        if (info.cloud_storage == null) {
            info.cloud_storage = new CloudStorage();
        }
        info.cloud_storage.brand = brand;
        info.cloud_storage.ucount++;
        info.cloud_storage.lastime = System.currentTimeMillis();
        saveRecordInfo(info);
    }

    public static void collectGPSDevice() {
        RecordActionInfo info = loadLocalActionInfo();
        if (info.gps_func == null) {
            info.gps_func = new GpsFunc();
        }
        // Only devnum changes here; lastime is updated only by collectGPSFunc.
        info.gps_func.devnum++;
        saveRecordInfo(info);
    }
    public static void collectGPSFunc() {
        RecordActionInfo info = loadLocalActionInfo();
        if (info.gps_func == null) {
            info.gps_func = new GpsFunc();
        }
        info.gps_func.helper++;
        info.gps_func.lastime = System.currentTimeMillis();
        saveRecordInfo(info);
    }

    public static void collectSdFormatTime() {
        RecordActionInfo info = loadLocalActionInfo();
        // No null check is needed because sdformat is a primitive on the root object.
        info.sdformat = System.currentTimeMillis();
        saveRecordInfo(info);
    }

    @NonNull
    public static RecordActionInfo loadLocalActionInfo() {
        String tagString = ParamStore.get("LOCAL_RECORD_ACTION_tagstring", "");
        RecordActionInfo info = JsonUtil.fromJson(RecordActionInfo.class, tagString);
        // When parsing yields null, a fresh record with null sections and zero sdformat is
        // returned, so callers never receive null.
        if (info == null) {
            info = new RecordActionInfo();
        }
        return info;
    }

    private static void saveRecordInfo(RecordActionInfo info) {
        ParamStore.put("LOCAL_RECORD_ACTION_tagstring", JsonUtil.toJson(info));
    }
}
