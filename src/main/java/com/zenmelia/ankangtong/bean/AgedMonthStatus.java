/*
 * Holds one serviceDate value, read through its getter and kept as text rather than parsed into a
 * date.
 */
package com.zenmelia.ankangtong.bean;

import java.io.Serializable;

/**
 * 老人某月有服务记录的日期 (yyyy-MM-dd)
 */
public class AgedMonthStatus implements Serializable {

    private String serviceDate;

    public AgedMonthStatus() {
    }

    public String getServiceDate() {
        return serviceDate;
    }
}
