/*
 * Serializable bean holding one string url, set by setUrl or deserialization and read by getUrl.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 最新版本的下载地址
 */
public class Updaeversioninfo implements Serializable {

    private String url;

    public Updaeversioninfo() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
