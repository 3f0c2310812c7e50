/*
 * Read-only Serializable banner record: seven String fields with getters and no setters. It has
 * url2 where FoundArticleInfo has url, and it has no ispoint field. Its other fields share their
 * names with that class.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 发现页的轮播图(及其详情)
 */
public class FounderBanner implements Serializable {

    private String tid;
    private String title;
    private String url2;
    private String content;
    private String createTime;
    private String watchCount;
    private String shareUrl;

    public FounderBanner() {
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl2() {
        return url2;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }
}
