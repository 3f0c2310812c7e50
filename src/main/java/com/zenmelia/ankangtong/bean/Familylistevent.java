/*
 * Event wrapper that holds the caller's list of Family records itself, not a copy, with a getter
 * only.
 */
package com.zenmelia.ankangtong.bean;

import java.util.List;

/**
 * 已绑定老人列表事件
 */
public class Familylistevent {

    private List<Family> familys;

    public Familylistevent(List<Family> familys) {
        this.familys = familys;
    }

    public List<Family> getFamilys() {
        return familys;
    }
}
