/*
 * Read-only Serializable record of five String fields with getters and no setters. Nothing in this
 * class changes them after construction, and each is null until filled from outside.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 老人某一天的服务记录
 */
public class AgedDayStatus implements Serializable {

    /**
     * Same field name as in Family and FamilyDetails.
     */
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

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getServiceContent() {
        return serviceContent;
    }
}
