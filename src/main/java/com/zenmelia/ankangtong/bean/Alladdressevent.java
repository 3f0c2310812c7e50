/*
 * Event wrapper around a list of addresses, with a getter and no setter.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 收货地址列表事件
 */
public class Alladdressevent {

    /**
     * Stored as given, not copied.
     */
    private List<AlladdressObject> alladdressObjects;

    public Alladdressevent(List<AlladdressObject> alladdressObjects) {
        this.alladdressObjects = alladdressObjects;
    }

    public List<AlladdressObject> getAlladdressObjects() {
        return alladdressObjects;
    }
}
