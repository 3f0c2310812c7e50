/*
 * Generic answer envelope: code and message describe the outcome, object holds the typed payload,
 * and infCode is filled separately through its own setter.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 服务器统一返回格式 {"code":..,"message":..,"object":..}
 */
public class BaseModel<T> implements Serializable {

    private int code; //1 为成功
    private String message;
    /**
     * The class is Serializable, but Java serialization only succeeds when the payload placed here
     * is Serializable as well.
     */
    private T object;
    private int infCode; //请求的接口编号

    public BaseModel() {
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

    public T getObject() {
        return object;
    }

    public void setObject(T object) {
        this.object = object;
    }

    public int getInfCode() {
        return infCode;
    }

    public void setInfCode(int infCode) {
        this.infCode = infCode;
    }
}
