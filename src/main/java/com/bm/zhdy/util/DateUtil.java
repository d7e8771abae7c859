/*
 * Formats a Date as text with a given SimpleDateFormat pattern in the Chinese locale.
 */
package com.bm.zhdy.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /**
     * 日期按格式转字符串，如 dateToStr(new Date(), "yyyy-MM-dd HH:mm:ss")
     */
    public static String dateToStr(Date date, String pattern) {
        // A new formatter per call means no SimpleDateFormat instance is shared between threads.
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
        return format.format(date);
    }
}
