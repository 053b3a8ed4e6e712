/*
 * Describes a user's VIP grant and derives its end time, permanence and validity from the raw
 * timestamps.
 */
package com.dalterex.app.core.modules.account.model;

import java.util.List;

/**
 * VIP 信息
 */
public class VIPPermissionInfo {
    /**
     * 无VIP功能权限
     */
    public static final String NO_VIP_FUNC_PERMISSION = "no_vip_func_permission";
    public static final String FUNC_FULL = "full";
    public static final String FUNC_PART = "part";
    public static final String WAY_PURCHASE = "purchase";
    public static final String WAY_FCODE = "fcode";
    public static final String WAY_DEVICE = "device";
    /**
     * 账户
     */
    public String username;
    public long expire;
    /**
     * vip截止日期
     */
    public long vipend;
    /**
     * full（全部功能）/part（部分功能）
     */
    public String fset;
    public int alarm;
    /**
     * vip的周期
     */
    public String period;
    /**
     * 激活方式purchase/fcode/device
     */
    public String way;

    public int vip;
    public String card;
    /**
     * 激活的时间(时间戳)
     */
    public long actime;

    public List<String> func;

    /**
     * A "part" function set, matched ignoring case, returns 0; any other set returns the later of
     * vipend and expire.
     */
    public long getEndTime(){
        if (FUNC_PART.equalsIgnoreCase(fset)){
            return 0;
        }else {
            return getExpireTime();
        }
    }

    public boolean isEffective(){
        if (isPermanent()){
            return true;
        }
        // With a part set the end is 0, and isPermanent also needs a positive end, so such a
        // record is only effective while the clock reads 0 or less.
        return System.currentTimeMillis()<=getEndTime();
    }

    public boolean isPermanent(){
        // Needs a positive start and an end at least 30 spans of 360 days later, 933120000000 ms;
        // the L suffix keeps the product in long range.
        if (actime > 0 && getEndTime() > 0 && (getEndTime()-actime) >= 30L*360*24*3600*1000){
            return true;
        }else {
            return false;
        }
    }

    private long getExpireTime(){
        return Math.max(vipend,expire);
    }

    /**
     * Ignores fset and compares now against the later of vipend and expire.
     */
    public boolean isFuncExpired(){
        return System.currentTimeMillis()>getExpireTime();
    }


}
