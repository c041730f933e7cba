package com.renletro.util;

import com.renletro.format.HexFormatter;

/**
 * 字节工具
 */
public class ByteUtils {

    /**
     * 字节转十六进制，同 HexFormatter.toHex
     * @param separator 字节之间的分隔字符，0 表示不分隔
     */
    public static String toHexString(byte[] data, int separator, int offset, int length) {
        return HexFormatter.toHex(data, separator, offset, length);
    }
}
