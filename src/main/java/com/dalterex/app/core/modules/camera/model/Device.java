/*
 * Holds everything known about one device: public identity, connection and stream fields that
 * drivers write directly, nested objects for parameters, status, capabilities, recording and
 * radar, and private extras behind accessors. Connection state is read from status.isConnected.
 * cmdMap is transient, so Java serialization leaves it out and connect has to install it again.
 */
package com.dalterex.app.core.modules.camera.model;

import java.io.Serializable;

import app.device.util.CmdMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** A camera, e-dog or other device the app knows: identity, connection, settings and state. */
public class Device implements Serializable {

    public String sp;
    public String model;
    public String brand;
    public String soc;
    public String ssid;
    public String bssid;
    public String wifiPwd;
    public String devUuid;
    public String deviceName;
    public String version;
    public String hardversion;
    public String edogModel;
    public String edogVersion;
    public String ipAddrStr;
    public String bleInfo;
    public String streamType;
    public String streamTransport;
    public String streamLiveUrl;
    public String ak;
    public String timeStamp;
    public String token;
    /**
     * NvtCmdSender keeps the old capacity when the camera reports the total as unsupported.
     */
    public long sdCapacity;
    /**
     * DeviceDao sorts by this value, newest first.
     */
    public long lastAccessDate;
    public int camCount;
    public int devType;
    /**
     * Set by NvtCmdSender.connect; send(device, api, file) fails with -1 while it is null.
     */
    public transient CmdMap cmdMap;
    public int devApiType;
    public int useType;
    public int encodec;
    public int weight;
    public int uCode;
    public boolean isOtherLogin;

    public DeviceParamInfo params = new DeviceParamInfo();
    public DeviceStatus status = new DeviceStatus();
    public DeviceCap capacity = new DeviceCap();
    public DeviceRecordInfo recordInfo = new DeviceRecordInfo();
    public EdogRadarParam edogRadarParam = new EdogRadarParam();
    public Map<String, Integer> fileFolderCountMap = new HashMap<>();

    /**
     * A value of 0 means the device is unsaved: DeviceDao.save gives any id of 0 or less the
     * largest stored id plus one.
     */
    private long id;
    private int partType;
    private int deviceFolderNameType;
    private boolean alwaysAllowUpdateEDogDataVersion;
    private String innerModel;
    private String innerVersion;
    private String gpsid;
    private String radarModel;
    private String radarVersion;
    private String trackerBTName;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSp() {
        return sp;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getBssid() {
        return bssid;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public int getDevType() {
        return devType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUseType() {
        return useType;
    }

    public void setUseType(int useType) {
        this.useType = useType;
    }

    public int getDeviceFolderNameType() {
        return deviceFolderNameType;
    }

    public boolean isAlwaysAllowUpdateEDogDataVersion() {
        return alwaysAllowUpdateEDogDataVersion;
    }

    public void setInnerModel(String innerModel) {
        this.innerModel = innerModel;
    }

    public void setInnerVersion(String innerVersion) {
        this.innerVersion = innerVersion;
    }

    public void setGpsid(String gpsid) {
        this.gpsid = gpsid;
    }

    public void setEdogModel(String edogModel) {
        this.edogModel = edogModel;
    }

    public void setEdogVersion(String edogVersion) {
        this.edogVersion = edogVersion;
    }

    public void setRadarModel(String radarModel) {
        this.radarModel = radarModel;
    }

    public void setRadarVersion(String radarVersion) {
        this.radarVersion = radarVersion;
    }

    public void setTrackerBTName(String trackerBTName) {
        this.trackerBTName = trackerBTName;
    }

    public boolean isConnected() {
        return status.isConnected;
    }

    public boolean isNotConnected() {
        return !isConnected();
    }

    public boolean isOtherLogin() {
        return isOtherLogin;
    }

    /** True when the device reports more than one camera. */
    public boolean isMultiCam() {
        // Example: camCount 1 with two camNumOptions gives true; camCount 0 with null options
        // gives false.
        return camCount > 1 || (params.camNumOptions != null && params.camNumOptions.length > 1);
    }

    /** Part type 1: the device is a GPS part; 2: joined over Wi-Fi set up through BLE. */
    public void updatePartType(int partType) {
        this.partType = partType;
    }

    public int getPartType() {
        return partType;
    }

    public boolean isGpsPart() {
        return partType == 1;
    }

    public boolean isBleConnectWifiPart() {
        return partType == 2;
    }

    public boolean isSameModelAndSp(String model, String sp) {
        // The arguments must not be null because the comparison is called on them; a null field
        // simply gives false.
        return model.equalsIgnoreCase(this.model) && sp.equalsIgnoreCase(this.sp);
    }

    public boolean isSameModelAndBrand(String model, String brand) {
        return model.equalsIgnoreCase(this.model) && brand.equalsIgnoreCase(this.brand);
    }

    /**
     * The device identity: the first non-empty of devId, uuid and the MAC address (without ':'),
     * else the old identity.
     */
    public String buildNewDevUUid(String devId, String uuid, String mac, String oldUuid) {
        // Example: devId "", uuid null and mac "aa:bb:cc" give "AABBCC"; uppercasing uses
        // Locale.ENGLISH.
        if (devId != null && !devId.isEmpty()) {
            return devId;
        }
        if (uuid != null && !uuid.isEmpty()) {
            return uuid;
        }
        if (mac != null && !mac.isEmpty()) {
            return mac.replace(":", "").toUpperCase(Locale.ENGLISH);
        }
        // When all three are empty, the old identity is returned as given, even if it is null.
        return oldUuid;
    }
}
