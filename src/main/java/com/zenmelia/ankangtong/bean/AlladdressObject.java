/*
 * Serializable shipping-address record with a getter and setter for every field. The region is
 * stored twice, as numeric ids and as names for province, city and district. isdefault is a String
 * flag, not a boolean, so checks on it compare text.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 收货地址
 */
public class AlladdressObject implements Serializable {

    /**
     * int record id, 0 until set.
     */
    private int tid;
    private String name; //收货人
    private String tel;
    private String zip; //邮编
    private String isdefault; //"1" 为默认地址
    /**
     * The id fields are long and start at 0 until set. Each setter changes an id or a name alone,
     * so the class does not keep an id and its matching name in step.
     */
    private long provinceId;
    private String provinceName;
    private long cityId;
    private String cityName;
    private long districtId;
    private String districtName;
    private String street;

    public AlladdressObject() {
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

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getZip() {
        return zip;
    }

    public void setZip(String zip) {
        this.zip = zip;
    }

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public long getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(long provinceId) {
        this.provinceId = provinceId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public long getDistrictId() {
        return districtId;
    }

    public void setDistrictId(long districtId) {
        this.districtId = districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
