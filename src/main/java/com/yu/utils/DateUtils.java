/*
 * Compares two date strings in one pattern; unparsable or null input yields false, and so do equal
 * dates, because before is strict.
 */
package com.yu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期
 */
public class DateUtils {

    /**
     * 按 format 解析两个日期，date1 早于 date2 时返回true；解析不了返回false
     */
    public static boolean compareDate(String date1, String date2, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        try {
            return sdf.parse(date1).before(sdf.parse(date2));
        } catch (ParseException | NullPointerException e) {
            return false;
        }
    }
}
