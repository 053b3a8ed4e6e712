/*
 * Holds one account's identity, credentials, profile, session and login timing as mutable public
 * fields with paired accessors. Display name, avatar path and session expiry are derived from
 * these fields, while the VIP checks compare this user's username against the global VIP record in
 * ConfigMgr.appInfo.
 */
package com.dalterex.app.core.modules.account.model;

import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.DeviceCloud;

import java.util.Objects;

import app.timer.StringUtils;

public class User {
    /**
     * Nullable wrapper, separate from userid; simpleEquals compares only this value.
     */
    public Long id;

    public long userid;
    /**
     * 账户
     */
    public String username;
    /**
     * 密码
     */
    public String password;

    public String accessToken;
    public String accessSource;
    public String pcode;
    public String tenant;
    public String roles;
    /**
     * 用户状态信息
     */
    public String status;
    /**
     * 昵称
     */
    public String nickname;
    /**
     * 头像
     */
    public String avatar;
    /**
     * 联系方式
     */
    public String contact;
    /**
     * 性别
     */
    public int sex;
    /**
     * 所属城市
     */
    public String city;
    /**
     * 所属区域
     */
    public String region;
    /**
     * 用户签名
     */
    public String sign;

    /**
     * Set by the full constructor; isLogon is not, so it starts false on every new instance.
     */
    public boolean isManualLogout = false;
    public boolean isLogon = false;

    /**
     * 会话超时时间
     */
    public long sessionTimeout;
    /**
     * Start of the current session window; isSessionTimeout subtracts it from
     * System.currentTimeMillis, so it must use that same millisecond clock.
     */
    public long sessionRefreshTime;
    public String sessionId;

    public DeviceCloud selectedDevice;

    /**
     * Login times from the server clock and the phone clock, both set by the full constructor.
     */
    public long loginServerTime;
    public long loginPhoneTime;

    public int subscribe;
    public String cover;
    public String screenCode;

    public String getNickname() {
        return nickname;
    }

    /**
     * Identity check by id only: the classes must match exactly and the ids must be equal by
     * Objects.equals, so two users with null ids count as equal and every other field is ignored.
     */
    public boolean simpleEquals(Object obj) {
        if (this == obj) return true;

        if (obj == null) return false;

        if (getClass() != obj.getClass()) return false;

        User other = (User) obj;
        if (!Objects.equals(this.id, other.id)) return false;

        return true;
    }

    public String getShowname() {
        // When nickname is empty or equals username, the username is masked as first three
        // characters, four asterisks, last three, so "abcdefghij" becomes "abc****hij". Username
        // must be non-null with at least three characters here, or substring throws; with exactly
        // three, "abc" becomes "abc****abc".
        if (StringUtils.isEmpty(nickname) || username.equals(nickname)) {
            return username.substring(0, 3) + "****" + username.substring(username.length() - 3);
        }
        return nickname;
    }

    /**
     * Sets every field except the session fields, selectedDevice, isLogon and subscribe, which
     * keep their defaults.
     */
    public User(Long id, long userid, String username, String password, String accessToken, String accessSource, String pcode, String tenant, String roles, String status, String nickname, String avatar, String contact, int sex, String city, String region, String sign, boolean isManualLogout,long loginServerTime, long loginPhoneTime,String cover,String screenCode) {
        this.id = id;
        this.userid = userid;
        this.username = username;
        this.password = password;
        this.accessToken = accessToken;
        this.accessSource = accessSource;
        this.pcode = pcode;
        this.tenant = tenant;
        this.roles = roles;
        this.status = status;
        this.nickname = nickname;
        this.avatar = avatar;
        this.contact = contact;
        this.sex = sex;
        this.city = city;
        this.region = region;
        this.sign = sign;
        this.isManualLogout = isManualLogout;
        this.loginServerTime = loginServerTime;
        this.loginPhoneTime = loginPhoneTime;
        this.cover = cover;
        this.screenCode = screenCode;
    }
    /**
     * 本地头像地址
     * @return
     */
    public String getLocalAvatar() {
        // Path is the thumbnail directory constant plus the username and a .jpg suffix, so a null
        // username yields a file named null.jpg.
        return StorageMgr.APP_IMG_THUMB_PATH+(username)+".jpg";
    }

    /**
     * 判断会话是否超时
     * @return
     */
    public boolean isSessionTimeout() {
        long curTime = System.currentTimeMillis();
        // Expiry is reported 15 seconds early: with sessionTimeout 600000 and a refresh at time T,
        // any check after T + 585000 returns true. With the default sessionTimeout of 0 the limit
        // is negative, so it returns true at once.
        if ((curTime -  sessionRefreshTime) > (sessionTimeout - 15 * 1000)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * VIP holds only when a global VIP record exists and its username equals this user's; the
     * record's isEffective then decides.
     */
    public boolean isVIPMemberShip(){
        // VIP检测
        VIPPermissionInfo vipInfo = ConfigMgr.appInfo.vipPermissionInfo;
        // 只有上次登录的用户相对应的VIP，才拥有VIP权限
        if ((vipInfo == null) || !Objects.equals(username, vipInfo.username)) {
            return false;
        } else {
            return vipInfo.isEffective();
        }
    }

    /**
     * Same username gate as isVIPMemberShip but defers to isPermanent, so any user passing here
     * also passes isVIPMemberShip.
     */
    public boolean isVIPPermanentMemberShip(){
        // VIP检测
        VIPPermissionInfo vipInfo = ConfigMgr.appInfo.vipPermissionInfo;
        // 只有上次登录的用户相对应的VIP，才拥有VIP权限
        if ((vipInfo == null) || !Objects.equals(username, vipInfo.username)) {
            return false;
        } else {
            return vipInfo.isPermanent();
        }
    }
    /**
     * Leaves every field at its Java default, with id null and both flags false.
     */
    public User() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public long getLoginServerTime() {
        return loginServerTime;
    }

    public void setLoginServerTime(long loginServerTime) {
        this.loginServerTime = loginServerTime;
    }

    public long getLoginPhoneTime() {
        return loginPhoneTime;
    }

    public void setLoginPhoneTime(long loginPhoneTime) {
        this.loginPhoneTime = loginPhoneTime;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getTenant() {
        return this.tenant;
    }

    public void setTenant(String tenant) {
        this.tenant = tenant;
    }

    public String getRoles() {
        return this.roles;
    }

    public void setRoles(String roles) {
        this.roles = roles;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getContact() {
        return this.contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public int getSex() {
        return this.sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return this.region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAccessSource(String accessSource) {
        this.accessSource = accessSource;
    }

    public String getPcode() {
        return pcode;
    }

    public void setPcode(String pcode) {
        this.pcode = pcode;
    }

    public boolean getIsManualLogout() {
        return isManualLogout;
    }

    public void setIsManualLogout(boolean isManualLogout) {
        this.isManualLogout = isManualLogout;
    }

    public String getAccessSource() {
        return accessSource;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public void setScreenCode(String screenCode) {
        this.screenCode = screenCode;
    }
}
