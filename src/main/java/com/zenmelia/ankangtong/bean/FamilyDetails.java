/*
 * Serializable detail record with eighteen String fields, each with a getter and setter and null
 * until set. It repeats the four fields of Family (parentUnkey, name, gender and born) and adds
 * many more. Because every field is a String, values such as postNum, tel and idCard keep any
 * leading zeros and letters. useStatus is likewise kept as text, not as a number or flag.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 老人的详细资料
 */
public class FamilyDetails implements Serializable {

    private String parentUnkey;
    private String name;
    private String gender;
    private String born;
    /**
     * addr stands beside the separate entrance, road, keyLocation and addDetail fields. The class
     * never joins them, so any combined text has to be built by the caller.
     */
    private String addr;
    private String postNum;
    private String tel;
    private String docId;
    private String idCard;
    private String useStatus;
    private String entrance;
    private String road;
    private String keyLocation;
    private String addDetail;
    /**
     * villageTel and propertyTel are phone fields apart from tel, each set and read on its own.
     */
    private String villageTel;
    private String policeStation;
    private String propertyTel;
    /**
     * remark is free text; the class sets no length or format limit on it or any other field.
     */
    private String remark;

    public FamilyDetails() {
    }

    public String getParentUnkey() {
        return parentUnkey;
    }

    public void setParentUnkey(String parentUnkey) {
        this.parentUnkey = parentUnkey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBorn() {
        return born;
    }

    public void setBorn(String born) {
        this.born = born;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public String getPostNum() {
        return postNum;
    }

    public void setPostNum(String postNum) {
        this.postNum = postNum;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getUseStatus() {
        return useStatus;
    }

    public void setUseStatus(String useStatus) {
        this.useStatus = useStatus;
    }

    public String getEntrance() {
        return entrance;
    }

    public void setEntrance(String entrance) {
        this.entrance = entrance;
    }

    public String getRoad() {
        return road;
    }

    public void setRoad(String road) {
        this.road = road;
    }

    public String getKeyLocation() {
        return keyLocation;
    }

    public void setKeyLocation(String keyLocation) {
        this.keyLocation = keyLocation;
    }

    public String getAddDetail() {
        return addDetail;
    }

    public void setAddDetail(String addDetail) {
        this.addDetail = addDetail;
    }

    public String getVillageTel() {
        return villageTel;
    }

    public void setVillageTel(String villageTel) {
        this.villageTel = villageTel;
    }

    public String getPoliceStation() {
        return policeStation;
    }

    public void setPoliceStation(String policeStation) {
        this.policeStation = policeStation;
    }

    public String getPropertyTel() {
        return propertyTel;
    }

    public void setPropertyTel(String propertyTel) {
        this.propertyTel = propertyTel;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
