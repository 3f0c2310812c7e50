package com.zenmelia.ankangtong.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 已绑定老人列表事件
 */
public class Familylistevent implements Serializable {

    private List<Family> familys;

    public Familylistevent() {
    }

    public Familylistevent(List<Family> familys) {
        this.familys = familys;
    }

    public List<Family> getFamilys() {
        return familys;
    }

    public void setFamilys(List<Family> familys) {
        this.familys = familys;
    }
}
