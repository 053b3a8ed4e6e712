/*
 * A mutable settings record whose field initialisers are its defaults: km/h, no automatic photo
 * download, hardware decoding on, GPS assistant not closed, plate type 1. The getters and setters
 * mirror the public fields.
 */
package com.dalterex.app.core.modules.base.model;

/** The user's app settings, saved by ConfigDaoPlus. */
public class ConfigInfo {

    public String language;
    public String country;
    /** 1: follow the phone's language. */
    public int isLanguageFollowSystem;
    public String timeFormat;
    /** "km/h" or "mph". */
    public String speedUnit = "km/h";
    /** 2: download camera photos automatically, 1: don't. */
    public int autoDownImg = 1;
    public boolean isHwDecoder = true;
    /**
     * False by default, meaning the GPS assistant stays on.
     */
    public boolean isCloseGpsAssistant;
    /** 1 or 2. */
    public int plateType = 1;

    public String getSpeedUnit() {
        return speedUnit;
    }

    public void setSpeedUnit(String speedUnit) {
        this.speedUnit = speedUnit;
    }

    public int getAutoDownImg() {
        return autoDownImg;
    }

    public void setAutoDownImg(int autoDownImg) {
        this.autoDownImg = autoDownImg;
    }

    public boolean getIsHwDecoder() {
        return isHwDecoder;
    }

    public void setIsHwDecoder(boolean isHwDecoder) {
        this.isHwDecoder = isHwDecoder;
    }

    public boolean getIsCloseGpsAssistant() {
        return isCloseGpsAssistant;
    }

    public void setIsCloseGpsAssistant(boolean isCloseGpsAssistant) {
        this.isCloseGpsAssistant = isCloseGpsAssistant;
    }

    public int getPlateType() {
        return plateType;
    }

    public void setPlateType(int plateType) {
        this.plateType = plateType;
    }
}
