/*
 * One province, city or district entry: a long id, a name and a postcode string, with a
 * no-argument constructor and accessors.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 省/市/区
 */
public class ProvincelistObject implements Serializable {

    private long tId;
    private String name;
    private String postCode;

    public ProvincelistObject() {
    }

    /**
     * The accessors are spelled gettId and settId after the field tId, and callers must use that
     * spelling.
     */
    public long gettId() {
        return tId;
    }

    public void settId(long tId) {
        this.tId = tId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
