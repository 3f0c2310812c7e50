/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 新增/修改收货地址的返回
 */
public class Addaddress implements Serializable {

    public Addaddress() {
    }
}
