/*
 * Answer of registration: the new user's numeric tid plus name, mobile, location and icon strings,
 * all set through setters or deserialization.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 注册的返回
 */
public class Register implements Serializable {

    /**
     * Held as long; ThirdLogon carries the same long tid and the same four string fields.
     */
    private long tid;
    private String name;
    private String mobile;
    private String location;
    private String icon;

    public Register() {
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
}
