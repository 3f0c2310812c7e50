/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 删除收货地址的返回
 */
public class Deleteaddress implements Serializable {

    public Deleteaddress() {
    }
}
