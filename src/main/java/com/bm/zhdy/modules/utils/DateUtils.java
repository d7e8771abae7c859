/*
 * Computes period boundaries from today's date. The week methods start from a shared Monday, the
 * month methods move the day within the current month, and the quarter methods snap the month down
 * to a multiple of three. Each call reads the clock afresh and formats through one helper, using
 * the caller's pattern, or yyyy-MM-dd for quarters.
 */
package com.bm.zhdy.modules.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 描述：日期工具，按当前日期计算本周（周一至周日）、本月、本季度的起止日期
 */
public class DateUtils {

    private static final String DATE_FORMAT = "yyyy-MM-dd";

    /**
     * 本周第一天（周一）
     */
    public static String getFirstDayOfWeek(String format) {
        Calendar c = getMonday();
        return format(c, format);
    }

    /**
     * 本周最后一天（周日）
     */
    public static String getLastDayOfWeek(String format) {
        Calendar c = getMonday();
        // Six days after Monday is Sunday, which may fall in the next month; add rolls the month
        // and year over as needed.
        c.add(Calendar.DAY_OF_MONTH, 6);
        return format(c, format);
    }

    /**
     * 本月第一天
     */
    public static String getFirstDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        return format(c, format);
    }

    /**
     * 本月最后一天
     */
    public static String getLastDayOfMonth(String format) {
        Calendar c = Calendar.getInstance();
        // getActualMaximum gives this month's real length, e.g. 29 in February 2024.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c, format);
    }

    /**
     * 本季度第一天，格式 yyyy-MM-dd
     */
    public static String getFirstDayOfQuater() {
        Calendar c = Calendar.getInstance();
        // Setting day 1 first stops the month change from overflowing. On 31 May, moving to June
        // without it would give 31 June, which rolls over to 1 July.
        c.set(Calendar.DAY_OF_MONTH, 1);
        // Integer division snaps the month to the quarter's start, e.g. August (7) gives 6, which
        // is July.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3);
        return format(c, DATE_FORMAT);
    }

    /**
     * 本季度最后一天，格式 yyyy-MM-dd
     */
    public static String getLastDayOfQuater() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        // The quarter's start plus two is its last month, e.g. 6 + 2 = 8, September, whose maximum
        // then gives 30.
        c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3 + 2);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return format(c, DATE_FORMAT);
    }

    /** 本周周一（周日算作上周一开始的那一周） */
    private static Calendar getMonday() {
        // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, so Wednesday (4) gives (4 + 5) % 7 = 2
        // and steps back two days.
        Calendar c = Calendar.getInstance();
        // 距周一的天数：周一0 ... 周日6
        int days = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static String format(Calendar c, String format) {
        // A new formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(format, Locale.CHINA).format(c.getTime());
    }
}
