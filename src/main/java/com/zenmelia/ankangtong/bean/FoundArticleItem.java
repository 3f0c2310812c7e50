package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 文章列表项
 */
public class FoundArticleItem implements Serializable {

    private int tid;
    private String title;
    private String url; //图片
    private String tag;
    private String createTime;

    public FoundArticleItem() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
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

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
