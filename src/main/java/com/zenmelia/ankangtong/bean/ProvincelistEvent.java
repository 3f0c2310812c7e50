/*
 * Event object that wraps a list of province, city or district entries, given in the constructor
 * and returned as the same list reference.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 省市区列表事件
 */
public class ProvincelistEvent {

    private List<ProvincelistObject> provincelistObjects;

    public ProvincelistEvent(List<ProvincelistObject> provincelistObjects) {
        this.provincelistObjects = provincelistObjects;
    }

    public List<ProvincelistObject> getProvincelistObjects() {
        return provincelistObjects;
    }
}
