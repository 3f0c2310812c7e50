/*
 * Answer of a third-party login: the account's tid, name, mobile, location and icon, plus one
 * account string each for QQ, Sina and WeChat. It is a serializable bean filled through its
 * no-argument constructor and setters or by deserialization.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 第三方登录的返回
 */
public class ThirdLogon implements Serializable {

    /**
     * Same long tid and profile fields as Register, so both answers carry the user's identity in
     * one shape.
     */
    private long tid;
    private String name;
    private String mobile;
    private String location;
    private String icon;
    /**
     * The three account fields are independent strings; nothing here links them, and each stays
     * null unless set.
     */
    private String qqAccount;
    private String sinaAccount;
    private String wxAccount;

    public ThirdLogon() {
    }

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getQqAccount() {
        return qqAccount;
    }

    public void setQqAccount(String qqAccount) {
        this.qqAccount = qqAccount;
    }

    public String getSinaAccount() {
        return sinaAccount;
    }

    public void setSinaAccount(String sinaAccount) {
        this.sinaAccount = sinaAccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }
}
