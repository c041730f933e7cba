/*
 * Converts byte arrays to uppercase hex text and parses hex text back into bytes. The two static
 * methods share only the digit table.
 */
package com.renletro.format;

/**
 * 字节与十六进制字符串的转换
 */
public class HexFormatter {

    /**
     * Maps a nibble value from 0 to 15 to its uppercase hex digit.
     */
    private static final char[] DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * 字节转十六进制（大写）
     * @param separator 字节之间的分隔字符，0 表示不分隔
     */
    public static String toHex(byte[] data, int separator, int offset, int length) {
        if (data == null) {
            return null;
        }
        // Three characters per byte leaves room for two digits plus one separator.
        StringBuilder sb = new StringBuilder(length * 3);
        for (int i = offset; i < offset + length; i++) {
            // The separator goes before every byte except the first, so bytes 0x01, 0x2F with ':'
            // give "01:2F".
            if (separator != 0 && i > offset) {
                sb.append((char) separator);
            }
            // Masking with 0x0F after the shift drops the sign bits of a negative byte, so (byte)
            // 0xAB gives 'A' and then 'B'.
            sb.append(DIGITS[(data[i] >> 4) & 0x0F]).append(DIGITS[data[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * 十六进制转字节，空白忽略；null、奇数位或非十六进制字符返回 null
     */
    public static byte[] toBytes(String hex) {
        if (hex == null) {
            return null;
        }
        // The \s pattern strips spaces, tabs and line breaks anywhere, and digits are
        // case-insensitive, so "0A 1b\n" parses as 0x0A, 0x1B.
        String s = hex.replaceAll("\\s", "");
        if (s.length() % 2 != 0) {
            return null;
        }
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Character.digit returns -1 for a character that is not a hex digit, and the next
            // check turns that into a null result.
            int hi = Character.digit(s.charAt(2 * i), 16);
            int lo = Character.digit(s.charAt(2 * i + 1), 16);
            if (hi < 0 || lo < 0) {
                return null;
            }
            out[i] = (byte) ((hi << 4) | lo);
        }
        return out;
    }
}
