/*
 * Checks mobile numbers and resident ID numbers against regular expressions, and reads sex and
 * full-year age out of an ID number. Every method trims its input and treats null or empty as
 * invalid. isIdCard also verifies the weighted check character of 18-character numbers, while
 * getSexByIdCard and getAgeByIdCard only look at length and character positions, so callers should
 * call isIdCard first when they need a checked number.
 */
package com.yu.utils;

import android.text.TextUtils;

import java.util.Calendar;
import java.util.regex.Pattern;

/**
 * 手机号、身份证号校验，以及由身份证号得到性别、年龄
 */
public class Verify {

    /**
     * Eleven digits: a 1, then a digit from 3 to 9, then nine more digits.
     */
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
    /**
     * Region code, a year from 1800 to 2099, month 01–12, day 01–31, three sequence digits, and a
     * digit or X/x as the check character.
     */
    private static final Pattern ID_CARD_18 = Pattern.compile("^[1-9]\\d{5}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[0-9Xx]$");
    /**
     * A fifteen-digit form with a two-digit year, so only the month and day ranges are checked.
     */
    private static final Pattern ID_CARD_15 = Pattern.compile("^[1-9]\\d{7}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}$");
    /** 18位身份证前17位的加权因子 */
    private static final int[] WEIGHT = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /** 校验码 */
    private static final char[] CHECK = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * 是否手机号
     */
    public static boolean isMobileNum(String mobile) {
        return !TextUtils.isEmpty(mobile) && MOBILE.matcher(mobile.trim()).matches();
    }

    /**
     * 是否身份证号（18位校验末位校验码，15位校验出生日期）
     */
    public static boolean isIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        idCard = idCard.trim();
        // Fifteen-character numbers have no check character, so the pattern match is the whole
        // test.
        if (idCard.length() == 15) {
            return ID_CARD_15.matcher(idCard).matches();
        }
        if (!ID_CARD_18.matcher(idCard).matches()) {
            return false;
        }
        // The pattern guarantees that the first 17 characters are digits. For example, a weighted
        // sum of 200 gives 200 % 11 = 2, so the last character must be X, or x after toUpperCase.
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHT[i];
        }
        return Character.toUpperCase(idCard.charAt(17)) == CHECK[sum % 11];
    }

    /**
     * 由身份证号得到性别：0女 1男，号码不对返回-1
     */
    public static int getSexByIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return -1;
        }
        idCard = idCard.trim();
        char c;
        // Sex is the parity of the last sequence digit. An odd digit gives 1 and an even digit
        // gives 0.
        if (idCard.length() == 18) {
            c = idCard.charAt(16);
        } else if (idCard.length() == 15) {
            c = idCard.charAt(14);
        } else {
            return -1;
        }
        if (!Character.isDigit(c)) {
            return -1;
        }
        return (c - '0') % 2 == 0 ? 0 : 1;
    }

    /**
     * 由身份证号得到周岁年龄，号码不对返回0
     */
    public static int getAgeByIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return 0;
        }
        idCard = idCard.trim();
        String birth;
        if (idCard.length() == 18) {
            // The birth date is read as yyyyMMdd. Fifteen-character numbers hold only yyMMdd, so
            // the century is taken to be 19.
            birth = idCard.substring(6, 14);
        } else if (idCard.length() == 15) {
            birth = "19" + idCard.substring(6, 12);
        } else {
            return 0;
        }
        int year, month, day;
        try {
            year = Integer.parseInt(birth.substring(0, 4));
            month = Integer.parseInt(birth.substring(4, 6));
            day = Integer.parseInt(birth.substring(6, 8));
        } catch (NumberFormatException e) {
            return 0;
        }
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - year;
        int nowMonth = now.get(Calendar.MONTH) + 1;
        // Subtract one year if this year's birthday has not come yet. For example, birth month 8
        // with current month 5 gives one year less.
        if (nowMonth < month || (nowMonth == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        // A birth date in the future would give a negative age, so it is reported as 0.
        return Math.max(age, 0);
    }
}
