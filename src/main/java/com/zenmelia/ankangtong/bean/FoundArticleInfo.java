/*
 * Serializable article detail whose fields are all read-only except ispoint. ispoint is the only
 * value that can change after construction.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 文章详情
 */
public class FoundArticleInfo implements Serializable {

    private String tid;
    private String title;
    private String url;
    private String content;
    private String createTime;
    /**
     * Kept as a String, so it must be parsed before any arithmetic, such as adding one view.
     */
    private String watchCount;
    private String shareUrl;
    private String ispoint; //"1" 已点赞

    public FoundArticleInfo() {
    }

    public String getTid() {
        return tid;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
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

    public String getIspoint() {
        return ispoint;
    }

    public void setIspoint(String ispoint) {
        this.ispoint = ispoint;
    }
}
