/*
 * Serializable pair of an int code and a message. The two-argument constructor fills both at once,
 * while the empty one leaves code at 0 and message null until the setters run.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 请求失败
 */
public class MyError implements Serializable {

    private int code;
    private String message;

    public MyError() {
    }

    public MyError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
