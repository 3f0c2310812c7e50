/*
 * Mutable year, month and day holder with public fields. It defines no equals or hashCode, so
 * dates must be compared field by field. Serializable lets it travel in a Bundle or Intent.
 */
package com.zenmelia.ankangtong.view;

import java.io.Serializable;

/**
 * 日历上的一天。month 从 1 开始（1 = 一月）。
 */
public class CustomDate implements Serializable {

    public int year;
    public int month;
    public int day;

    public CustomDate() {
    }

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
