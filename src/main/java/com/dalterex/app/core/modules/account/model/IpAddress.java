/*
 * Holds an IP-based location record and converts it to and from a JSON cache string. setDefault
 * builds a fixed fallback record, toCache writes a subset of the fields, and the String
 * constructor reads the same subset back.
 */
package com.dalterex.app.core.modules.account.model;

import androidx.annotation.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ip地址标记返回
 */
public class IpAddress {
    public static final double FACTOR = 100000d;

    /**
     * ip
     */
    public String ip;
    /**
     * 服务器的毫秒系统时间
     */
    public long systime;
    /**
     * 本地记录的定位时间
     */
    public long loctime;
    /**
     * 纬度
     */
    public int latitude;
    /**
     * 经度
     */
    public int longitude;
    /**
     * 国家名字
     */
    public String country;
    /**
     * 国家代码
     */
    public String countryCode;
    /**
     * 省中文名字
     */
    public String province;
    /**
     * 省的代码
     */
    public String provinceCode;
    /**
     * 市的名字 略带"市"
     */
    public String city;
    /**
     * 市的代码
     */
    public String cityCode;

    /**
     * Stays true on every instance, including those from setDefault and the JSON constructor,
     * since neither assigns it and toCache does not store it.
     */
    public boolean isCacheData = true;

    /**
     * Returns a new record with hard-coded country, province and city values, an empty ip and
     * provinceCode, and both timestamps taken from the current clock.
     */
    public static IpAddress setDefault() {
        IpAddress ip = new IpAddress();
        ip.ip = "";
        ip.latitude = 2212345;
        ip.longitude = 11412345;
        ip.country = "中国";
        ip.countryCode = "CN";
        ip.province = "广东省";
        ip.provinceCode = "";
        ip.city = "深圳市";
        ip.cityCode = "CN_304";
        ip.systime = System.currentTimeMillis();
        ip.loctime = System.currentTimeMillis();
        return ip;
    }

    @Nullable
    public String toCache() {
        // Only these nine keys are written; country and provinceCode are left out, so a record
        // rebuilt from this string has them null. Returns null if building the JSON throws.
        try {
            JSONObject object = new JSONObject();
            object.put("ip", this.ip);
            object.put("latitude", this.latitude);
            object.put("longitude", this.longitude);
            object.put("countryCode", this.countryCode);
            object.put("province", this.province);
            object.put("city", this.city);
            object.put("cityCode", this.cityCode);
            object.put("systime", this.systime);
            object.put("loctime", this.loctime);
            return object.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public IpAddress() {
    }

    /**
     * Throws JSONException when the text is not a JSON object; missing keys take the opt*
     * defaults, 0 for numbers and an empty string for text.
     */
    public IpAddress(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        this.ip = object.optString("ip");
        this.latitude = object.optInt("latitude");
        this.longitude = object.optInt("longitude");
        this.countryCode = object.optString("countryCode");
        this.province = object.optString("province");
        this.city = object.optString("city");
        this.cityCode = object.optString("cityCode");
        this.systime = object.optLong("systime");
        this.loctime = object.optLong("loctime");
    }

    /**
     * Plain concatenation with no separator; a null field is appended as the text "null".
     */
    public String getAddress() {
        return province + city;
    }
}
