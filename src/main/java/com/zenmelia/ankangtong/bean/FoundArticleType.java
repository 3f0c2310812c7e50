/*
 * Serializable article type. tid and typeName have getters and setters, while orderName and status
 * can be set but have no getters. So only tid and typeName can be read back through this class.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 文章类型
 */
public class FoundArticleType implements Serializable {

    private String tid;
    private String typeName;
    private String orderName;
    private String status;

    public FoundArticleType() {
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
