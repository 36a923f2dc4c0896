/*
 * Holds one user's session: a map of per-platform LoginInfo entries keyed by an integer platform
 * id, the key of the current platform, and account fields such as accid, token, online flag,
 * invite state, mobile, sex and age. AccountManager finds the current login by looking up the map
 * with the current platform key. AccountStorage stores and restores the whole object as Gson JSON.
 * The platform key and map contents are set only through the constructor; every other field has a
 * plain setter.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class AccountInfo implements Serializable {
    /**
     * The constructor copies entries in, so later changes to the caller's map do not reach this
     * one, but getAccountMap hands out this live map.
     */
    private final Map<Integer, LoginInfo> mAccountMap = new HashMap<>();
    /**
     * Key into mAccountMap for the active login; AccountManager treats 0 as the default platform.
     */
    private int mIntCurPlatform;
    private String mAccid;
    private String mLoginToken;
    private String mMid;
    private String mTsid;
    private boolean isOnLine;//表示当前是否登入
    private String mInviteCode;
    private String mMobile;
    private boolean haveInvited;
    private String mSex;
    private String mAge;

    public AccountInfo(Map<Integer, LoginInfo> accountMap, int curPlatform) {
        // A null accountMap makes putAll throw a NullPointerException.
        this.mAccountMap.putAll(accountMap);
        this.mIntCurPlatform = curPlatform;
    }

    public void setAccid(String accid) {
        this.mAccid = accid;
    }

    public int getCurPlatform() {
        return mIntCurPlatform;
    }

    public Map<Integer, LoginInfo> getAccountMap() {
        return mAccountMap;
    }

    public String getAccid() {
        return mAccid;
    }

    public String getLoginToken() {
        return mLoginToken;
    }

    public void setLoginToken(String loginToken) {
        this.mLoginToken = loginToken;
    }

    public String getMid() {
        return mMid;
    }

    public void setMid(String mid) {
        this.mMid = mid;
    }

    public String getTsid() {
        return mTsid;
    }

    public void setTsid(String tsid) {
        this.mTsid = tsid;
    }

    public boolean isOnLine() {
        return isOnLine;
    }

    public void setOnLine(boolean onLine) {
        isOnLine = onLine;
    }

    public String getInviteCode() {
        return mInviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.mInviteCode = inviteCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public void setMobile(String mobile) {
        this.mMobile = mobile;
    }

    public boolean isHaveInvited() {
        return haveInvited;
    }

    public void setHaveInvited(boolean haveInvited) {
        this.haveInvited = haveInvited;
    }

    public String getSex() {
        return mSex;
    }

    public void setSex(String sex) {
        this.mSex = sex;
    }

    public String getAge() {
        return mAge;
    }

    public void setAge(String age) {
        this.mAge = age;
    }
}
