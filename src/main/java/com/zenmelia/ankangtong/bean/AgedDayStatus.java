package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 老人某一天的服务记录
 */
public class AgedDayStatus implements Serializable {

    private String parentUnkey;
    private String name;
    private String gender;
    private String createTime;
    private String serviceContent;

    public AgedDayStatus() {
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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getServiceContent() {
        return serviceContent;
    }

    public void setServiceContent(String serviceContent) {
        this.serviceContent = serviceContent;
    }
}
