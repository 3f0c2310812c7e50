/*
 * Carries one product's data as a Serializable bean: record fields, sales and stock counts, a
 * current and a market price, four pictures each with a matching thumbnail, its ProductType,
 * detail text, two QR-code addresses and a publish time. Every accessor only reads or writes its
 * own field, with no checks, defaults or links between fields. No serialVersionUID is declared, so
 * Java derives one from the class shape. Adding, removing or retyping a field therefore makes data
 * serialized under the old shape fail to load.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 项目种商品的基本实体类
 */
public class OrderProduct implements Serializable{

    /**
     * These five values are only stored and returned; nothing in this class interprets or updates
     * them.
     */
    private int tid;
    private int status;
    private int version;
    private int modifyUser;
    private String modifyCreateTime;

    private int soldCount; //已售出的商品数量
    private String pName; //商品名称
    /**
     * Both prices are independent floats; neither is computed from the other, from inventory or
     * from soldCount.
     */
    private float price; //库存价格
    private String fPicture; //第1张图片
    private String sPicture; //第2张图片
    private String tPicture; //第3张图片
    private String foPicture; //第4张图片

    /**
     * Thumbnails pair by position with the pictures above, from fIcon with fPicture through foIcon
     * with foPicture.
     */
    private String fIcon; //第1张图片缩略图
    private String sIcon; //第2张图片缩略图
    private String tIcon; //第3张图片缩略图
    private String foIcon; //第4张图片缩略图

    private float oPrice; //市场价格
    private int inventory;
    /**
     * Java serialization of this object also writes pType, so a non-null pType must itself be
     * Serializable, or writeObject throws NotSerializableException.
     */
    private ProductType pType;   //商品类型

    private String pDetail; //商品详情
    private String wxCode; //微信端二维码地址
    private String appCode ; //App端二维码

    /**
     * publishTime and publishTimeStr are set separately, and changing one never updates the other.
     */
    private long publishTime;
    private String publishTimeStr;


    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getModifyUser() {
        return modifyUser;
    }

    public void setModifyUser(int modifyUser) {
        this.modifyUser = modifyUser;
    }

    public String getModifyCreateTime() {
        return modifyCreateTime;
    }

    public void setModifyCreateTime(String modifyCreateTime) {
        this.modifyCreateTime = modifyCreateTime;
    }

    public String getpName() {
        return pName;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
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

    public float getoPrice() {
        return oPrice;
    }

    public void setoPrice(float oPrice) {
        this.oPrice = oPrice;
    }

    public int getInventory() {
        return inventory;
    }

    public void setInventory(int inventory) {
        this.inventory = inventory;
    }

    /**
     * soldCount and inventory are stored separately; setting one leaves the other as it was.
     */
    public int getSoldCount() {
        return soldCount;
    }

    public void setSoldCount(int soldCount) {
        this.soldCount = soldCount;
    }

    public ProductType getpType() {
        return pType;
    }

    public void setpType(ProductType pType) {
        this.pType = pType;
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

    public long getPublishTime() {
        return publishTime;
    }

    public void setPublishTime(long publishTime) {
        this.publishTime = publishTime;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }

    public void setPublishTimeStr(String publishTimeStr) {
        this.publishTimeStr = publishTimeStr;
    }
}
