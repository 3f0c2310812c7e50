/*
 * User details as four strings: the mobile number and the QQ, Sina and WeChat account names, each
 * with a getter and setter and null until set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 用户信息
 */
public class UserInfoObject implements Serializable {

    /**
     * Same mobile and account fields as ThirdLogon, without the tid, name, location and icon.
     */
    private String mobile;
    private String qqAccount;
    private String sinaAccount;
    private String wxAccount;

    public UserInfoObject() {
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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
