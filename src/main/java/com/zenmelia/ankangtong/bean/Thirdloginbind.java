/*
 * Serializable bean with no fields and only a no-argument constructor; it holds no data.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 第三方账号/手机号绑定的返回
 */
public class Thirdloginbind implements Serializable {

    public Thirdloginbind() {
    }
}
