/*
 * Product type as a numeric tid and a display name, a serializable bean with a no-argument
 * constructor and plain accessors.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 商品类型
 */
public class ProductType implements Serializable {

    private int tid;
    private String name;

    public ProductType() {
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
