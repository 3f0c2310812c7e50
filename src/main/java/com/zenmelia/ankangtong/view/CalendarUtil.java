/*
 * Thin wrappers over java.util.Calendar that convert its zero-based months to the 1-based months
 * used by CustomDate and CalendarCard.
 */
package com.zenmelia.ankangtong.view;

import java.util.Calendar;

/**
 * 日期工具。月份一律从 1 开始。
 */
public class CalendarUtil {

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public static int getMonth() {
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    public static int getCurrentMonthDay() {
        return Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /** 某月的天数 */
    public static int getMonthDays(int year, int month) {
        Calendar c = Calendar.getInstance();
        // clear resets every field, so set gives day 1 at midnight. getActualMaximum accounts for
        // leap years, giving 29 for February of a leap year.
        c.clear();
        c.set(year, month - 1, 1);
        return c.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /** 某月 1 号是星期几：0 = 星期日 … 6 = 星期六 */
    public static int getWeekDayFromDate(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1);
        // DAY_OF_WEEK counts Sunday as 1, hence the subtraction.
        return c.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
