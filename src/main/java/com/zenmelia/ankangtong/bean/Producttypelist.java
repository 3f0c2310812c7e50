/*
 * Entry of the product type menu: a name and its tid, built either empty or with both values at
 * once.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 商品类型菜单项
 */
public class Producttypelist implements Serializable {

    private String name;
    private int tid; //-1 为全部

    /**
     * The empty constructor leaves tid at 0, not -1, so such an entry does not stand for all types
     * until setTid is called.
     */
    public Producttypelist() {
    }

    public Producttypelist(String name, int tid) {
        this.name = name;
        this.tid = tid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }
}
