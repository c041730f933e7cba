/*
 * Static helpers that turn raw ID card text into readable strings. decode reads little-endian
 * UTF-16 and trims the result. nation and sex map numeric codes to names and return the input code
 * when there is no match.
 */
package com.renletro.card;

import java.nio.charset.StandardCharsets;

/**
 * 身份证文字信息的解码：UCS-2（小端）文字，民族、性别代码
 */
public class ByteDecoder {

    private static final String[] NATIONS = {"汉", "蒙古", "回", "藏", "维吾尔", "苗", "彝", "壮", "布依", "朝鲜",
            "满", "侗", "瑶", "白", "土家", "哈尼", "哈萨克", "傣", "黎", "傈僳",
            "佤", "畲", "高山", "拉祜", "水", "东乡", "纳西", "景颇", "柯尔克孜", "土",
            "达斡尔", "仫佬", "羌", "布朗", "撒拉", "毛南", "仡佬", "锡伯", "阿昌", "普米",
            "塔吉克", "怒", "乌孜别克", "俄罗斯", "鄂温克", "德昂", "保安", "裕固", "京", "塔塔尔",
            "独龙", "鄂伦春", "赫哲", "门巴", "珞巴", "基诺"};

    /**UCS-2 小端字节转文字，去掉末尾补的空格；null 返回空串*/
    public static String decode(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        // An odd byte count drops the last byte: 7 bytes decode as 6, which is 3 characters. trim
        // removes spaces and control characters at both ends, not only the trailing ones.
        int length = bytes.length - bytes.length % 2;
        return new String(bytes, 0, length, StandardCharsets.UTF_16LE).trim();
    }

    /**民族代码转名称：01-56 为各民族，97 其他，98 外国血统中国籍人士；未知代码原样返回*/
    public static String nation(String code) {
        try {
            // A null code is not caught here: trim throws NullPointerException. Surrounding spaces
            // are removed before parsing.
            int n = Integer.parseInt(code.trim());
            // The table holds 56 names, so codes 1 to 56 map by index n - 1. For example, " 07 "
            // parses to 7 and returns NATIONS[6]; 0 and 57 fall through.
            if (n >= 1 && n <= NATIONS.length) {
                return NATIONS[n - 1];
            }
            if (n == 97) {
                return "其他";
            }
            if (n == 98) {
                return "外国血统中国籍人士";
            }
        } catch (NumberFormatException e) {
            // A non-numeric code prints its stack trace and falls through to returning the code
            // unchanged.
            e.printStackTrace();
        }
        return code;
    }

    /**性别代码转名称：1 男，2 女，0 未知，9 未说明*/
    public static String sex(String code) {
        // The code is trimmed to match, so " 2" gives "女", but the default branch returns the
        // original, untrimmed code; a null code throws NullPointerException.
        switch (code.trim()) {
            case "1":
                return "男";
            case "2":
                return "女";
            case "0":
                return "未知";
            case "9":
                return "未说明";
            default:
                return code;
        }
    }
}
