/*
 * Content for one share action: a title, a link url, a platName string and an icon, each with a
 * getter and setter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ShareObj implements Serializable {

    private String title;
    private String url;
    /**
     * Stored as int while title, url and platName are strings; it stays 0 until setIcon is called.
     */
    private int icon;
    private String platName;

    public ShareObj() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getPlatName() {
        return platName;
    }

    public void setPlatName(String platName) {
        this.platName = platName;
    }
}
