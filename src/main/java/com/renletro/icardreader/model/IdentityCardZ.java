/*
 * Parses an ID card reader's base-info reply into named text fields and raw photo bytes.
 * fromBaseInfo checks the two length headers and passes the text slice to fromText. fromText cuts
 * that slice by fixed widths and maps the sex and ethnicity codes through ByteDecoder.
 */
package com.renletro.icardreader.model;

import com.renletro.card.ByteDecoder;

import java.io.Serializable;
import java.util.Arrays;

/**
 * 读出的身份证：姓名、性别、民族、出生、住址、身份证号、签发机关、有效期限、照片（WLT原始数据）、原始文字信息
 */
public class IdentityCardZ implements Serializable {

    /**文字信息固定 256 字节，各项的字节数：姓名、性别、民族、出生、住址、号码、签发机关、有效期起、止*/
    private static final int[] FIELDS = {30, 2, 4, 16, 70, 36, 30, 16, 16};
    /**
     * The widths in FIELDS add up to 220, so the last 36 bytes of this block are not split into
     * any field.
     */
    public static final int TEXT_LENGTH = 256;

    public String name;
    public String sex;
    public String ethnicity;
    /**出生日期 yyyyMMdd*/
    public String birth;
    public String address;
    public String cardNo;
    public String authority;
    /**有效期限 yyyyMMdd-yyyyMMdd，长期的为 yyyyMMdd-长期*/
    public String period;
    public byte[] avatar;
    public byte[] originalBytes;
    public String originalString;

    /**
     * 读基本信息应答的数据：文字长度(2字节) 照片长度(2字节) 文字 照片；长度不对返回 null
     */
    public static IdentityCardZ fromBaseInfo(byte[] data) {
        if (data == null || data.length < 4) {
            return null;
        }
        // Both lengths are big-endian 16-bit values. Masking with 0xFF keeps bytes above 0x7F
        // positive, so 01 00 gives 256.
        int textLength = ((data[0] & 0xFF) << 8) | (data[1] & 0xFF);
        int photoLength = ((data[2] & 0xFF) << 8) | (data[3] & 0xFF);
        // The total must match exactly. With 256 text bytes and 1024 photo bytes, data must be
        // 1284 bytes long, and a text length below 256 is rejected.
        if (textLength < TEXT_LENGTH || data.length != 4 + textLength + photoLength) {
            return null;
        }
        IdentityCardZ card = fromText(Arrays.copyOfRange(data, 4, 4 + textLength));
        card.avatar = Arrays.copyOfRange(data, 4 + textLength, data.length);
        return card;
    }

    /**解码 256 字节的文字信息*/
    public static IdentityCardZ fromText(byte[] text) {
        String[] values = new String[FIELDS.length];
        int offset = 0;
        for (int i = 0; i < FIELDS.length; i++) {
            // Each field is copied starting at the running offset and decoded on its own, so each
            // width in FIELDS fixes where every later field starts.
            values[i] = ByteDecoder.decode(Arrays.copyOfRange(text, offset, offset + FIELDS[i]));
            offset += FIELDS[i];
        }
        IdentityCardZ card = new IdentityCardZ();
        card.name = values[0];
        card.sex = ByteDecoder.sex(values[1]);
        card.ethnicity = ByteDecoder.nation(values[2]);
        card.birth = values[3];
        card.address = values[4];
        card.cardNo = values[5];
        card.authority = values[6];
        // Joins the start date and the end date with a dash.
        card.period = values[7] + "-" + values[8];
        card.originalBytes = text;
        // Keeps the whole block both raw and decoded, including the bytes after the mapped fields.
        card.originalString = ByteDecoder.decode(text);
        return card;
    }
}
