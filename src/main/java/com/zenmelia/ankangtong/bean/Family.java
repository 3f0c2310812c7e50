/*
 * Serializable record of one bound elder, with getters and setters. All four fields are strings,
 * born included, so any date format is kept exactly as it was set.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 已绑定的老人
 */
public class Family implements Serializable {

    /**
     * Same field name as in AgedDayStatus and FamilyDetails.
     */
    private String parentUnkey;
    private String name;
    private String gender;
    private String born;

    public Family() {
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
}
