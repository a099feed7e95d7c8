/*
 * Converts between date text and whole-second timestamps with SimpleDateFormat, the Chinese locale
 * and the device's default time zone.
 */
package com.dorbevia.app.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间转换（秒）
 */
public class DateTimeUtils {

    /**
     * 日期字符串转为时间戳（秒），无法解析时返回 0
     */
    public static long date2TimeStampBySecond(String date, String pattern) {
        // A null date also gives 0, before any parsing is tried.
        if (date == null) {
            return 0;
        }
        try {
            // Milliseconds are divided by 1000 and truncated, so 2999 ms becomes 2 seconds.
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(date).getTime() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 时间戳（秒）按格式输出
     */
    public static String formatDataBySecond(String pattern, long seconds) {
        // Seconds are multiplied back to milliseconds; a new formatter per call avoids sharing
        // SimpleDateFormat, which is not thread-safe.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
