package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 省市区列表事件
 */
public class ProvincelistEvent implements Serializable {

    private List<ProvincelistObject> provincelistObjects;

    public ProvincelistEvent() {
    }

    public ProvincelistEvent(List<ProvincelistObject> provincelistObjects) {
        this.provincelistObjects = provincelistObjects;
    }

    public List<ProvincelistObject> getProvincelistObjects() {
        return provincelistObjects;
    }

    public void setProvincelistObjects(List<ProvincelistObject> provincelistObjects) {
        this.provincelistObjects = provincelistObjects;
    }
}
