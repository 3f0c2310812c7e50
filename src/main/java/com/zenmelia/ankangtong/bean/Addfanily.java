/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 绑定老人的返回
 */
public class Addfanily implements Serializable {

    public Addfanily() {
    }
}
