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
    private String watchCount;
    private String shareUrl;
    private String ispoint; //"1" 已点赞

    public FoundArticleInfo() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getWatchCount() {
        return watchCount;
    }

    public void setWatchCount(String watchCount) {
        this.watchCount = watchCount;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getIspoint() {
        return ispoint;
    }

    public void setIspoint(String ispoint) {
        this.ispoint = ispoint;
    }
}
