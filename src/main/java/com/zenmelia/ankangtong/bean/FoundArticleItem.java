/*
 * Read-only Serializable list entry: an int tid plus title, url, tag and createTime as strings,
 * all with getters and no setters.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 文章列表项
 */
public class FoundArticleItem implements Serializable {

    /**
     * int here, while FoundArticleInfo keeps its tid as a String.
     */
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

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getTag() {
        return tag;
    }

    public String getCreateTime() {
        return createTime;
    }
}
