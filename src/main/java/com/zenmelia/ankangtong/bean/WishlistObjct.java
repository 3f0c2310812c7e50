/*
 * A Serializable product record that fastjson maps to and from JSON. Each field's @JSONField name
 * fixes its JSON key, so renaming a field keeps its key on the wire. The key pType is the only one
 * that lands in a field with a different name, productType. Besides the fields it shares with
 * OrderProduct, it adds coverPicture, and its status is a String rather than an int. The accessors
 * are plain reads and writes of their fields.
 */
package com.zenmelia.ankangtong.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class WishlistObjct implements Serializable {
    @JSONField(name = "tid")
    private int tid;
    @JSONField(name = "pName")
    private String pName;
    @JSONField(name = "status")
    private String status;
    @JSONField(name = "fPicture")
    private String fPicture;
    @JSONField(name = "sPicture")
    private String sPicture;
    @JSONField(name = "tPicture")
    private String tPicture;
    @JSONField(name = "foPicture")
    private String foPicture;
    @JSONField(name = "fIcon")
    private String fIcon;
    @JSONField(name = "sIcon")
    private String sIcon;
    @JSONField(name = "tIcon")
    private String tIcon;
    @JSONField(name = "foIcon")
    private String foIcon;
    @JSONField(name = "inventory")
    private int inventory;
    @JSONField(name = "soldCount")
    private int soldCount;
    /**
     * The JSON key pType fills productType, whose accessors are getProductType and setProductType
     * rather than getpType.
     */
    @JSONField(name = "pType")
    private ProductType productType;
    @JSONField(name = "pDetail")
    private String pDetail;
    @JSONField(name = "wxCode")
    private String wxCode;
    @JSONField(name = "appCode")
    private String appCode;

    /**
     * coverPicture is its own key, separate from the four pictures and thumbnails, and nothing
     * here derives it from them.
     */
    @JSONField(name = "coverPicture")
    private String coverPicture;

    /**
     * Prices are floats, so a JSON number is kept only to float precision, about seven significant
     * digits.
     */
    @JSONField(name = "price")
    private float price;

    @JSONField(name = "oPrice")
    private float oPrice;

    /**
     * Declared explicitly because the price constructor below would otherwise stop Java from
     * supplying a no-argument constructor. That constructor lets fastjson create an instance
     * before filling in its fields.
     */
    public WishlistObjct() {
    }

    /**
     * The long is widened to float, so values above 2^24 (16777216) may round to a nearby float.
     * Every other field keeps its default value.
     */
    public WishlistObjct(long price) {
        this.price = price;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getoPrice() {
        return oPrice;
    }

    public void setoPrice(float oPrice) {
        this.oPrice = oPrice;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getfPicture() {
        return fPicture;
    }

    public void setfPicture(String fPicture) {
        this.fPicture = fPicture;
    }

    public String getsPicture() {
        return sPicture;
    }

    public void setsPicture(String sPicture) {
        this.sPicture = sPicture;
    }

    public String gettPicture() {
        return tPicture;
    }

    public void settPicture(String tPicture) {
        this.tPicture = tPicture;
    }

    public String getFoPicture() {
        return foPicture;
    }

    public void setFoPicture(String foPicture) {
        this.foPicture = foPicture;
    }

    public String getfIcon() {
        return fIcon;
    }

    public void setfIcon(String fIcon) {
        this.fIcon = fIcon;
    }

    public String getsIcon() {
        return sIcon;
    }

    public void setsIcon(String sIcon) {
        this.sIcon = sIcon;
    }

    public String gettIcon() {
        return tIcon;
    }

    public void settIcon(String tIcon) {
        this.tIcon = tIcon;
    }

    public String getFoIcon() {
        return foIcon;
    }

    public void setFoIcon(String foIcon) {
        this.foIcon = foIcon;
    }


    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }

    public String getpDetail() {
        return pDetail;
    }

    public void setpDetail(String pDetail) {
        this.pDetail = pDetail;
    }

    public String getWxCode() {
        return wxCode;
    }

    public void setWxCode(String wxCode) {
        this.wxCode = wxCode;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getCoverPicture() {
        return coverPicture;
    }

    public void setCoverPicture(String coverPicture) {
        this.coverPicture = coverPicture;
    }


}
