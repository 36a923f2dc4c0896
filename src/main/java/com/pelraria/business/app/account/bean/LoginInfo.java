/*
 * Serializable bean for one platform login, with a getter and setter per field and no checks. Its
 * fields are only strings and ints, which Java serialization writes as they are; unset strings
 * stay null and unset ints stay 0.
 */
package com.pelraria.business.app.account.bean;

import java.io.Serializable;

/**
 * One platform login of the account (kept in AccountInfo's login map).
 */
public class LoginInfo implements Serializable {

    private String nickname;
    private String figureurl;
    private String account;
    private String unionid;
    private String openId;
    /**
     * sex and platform hold 0 when never set, so a stored 0 cannot be told apart from an unset
     * value.
     */
    private int sex;
    private int platform;
    /**
     * regDate and reRegister are kept as raw strings; nothing here parses them.
     */
    private String regDate;
    private String reRegister;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getReRegister() {
        return reRegister;
    }

    public void setReRegister(String reRegister) {
        this.reRegister = reRegister;
    }
}
