/*
 * Serializable type with no fields, so it carries no data of its own.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 获取短信验证码的返回
 */
public class Code implements Serializable {

    public Code() {
    }
}
