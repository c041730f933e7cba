/*
 * Builds and parses reader frames made of a five-byte header, a two-byte big-endian length, a body
 * and an XOR checksum. command and frame assemble outgoing frames. read pulls one frame off a
 * stream, resynchronising on the header. isValid, getStatus and getData check and unpack a
 * received frame. A Packet only wraps its byte array, which setBytes replaces.
 */
package com.renletro.protocol;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * 读卡器的数据包（身份证阅读器通用协议的帧）
 * 指令：AA AA AA 96 69 | 长度(2字节) | 命令 参数 | 数据 | 校验和
 * 应答：AA AA AA 96 69 | 长度(2字节) | SW1 SW2 SW3 | 数据 | 校验和
 * 长度 = 长度字段之后的字节数（含校验和），校验和 = 长度字段到数据末尾各字节的异或
 */
public class Packet {

    public static final byte[] HEADER = {(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69};

    /**找卡*/
    public static final int CMD_FIND_CARD = 0x2001;
    /**选卡*/
    public static final int CMD_SELECT_CARD = 0x2002;
    /**读基本信息（文字和照片）*/
    public static final int CMD_READ_BASE_INFO = 0x3001;
    /**IC卡上电、下电、APDU*/
    public static final int CMD_IC_POWER_ON = 0x5001;
    public static final int CMD_IC_POWER_OFF = 0x5002;
    public static final int CMD_IC_APDU = 0x5003;

    /**SW3：操作成功*/
    public static final int SW_SUCCESS = 0x90;
    /**SW3：找卡成功*/
    public static final int SW_FIND_SUCCESS = 0x9F;
    /**SW3：校验和错、长度错、命令错*/
    public static final int SW_CHECKSUM_ERROR = 0x10;
    public static final int SW_LENGTH_ERROR = 0x11;
    public static final int SW_COMMAND_ERROR = 0x21;
    /**SW3：读卡失败*/
    public static final int SW_READ_FAILED = 0x41;
    /**SW3：找卡失败（无卡）、选卡失败*/
    public static final int SW_NO_CARD = 0x80;
    public static final int SW_SELECT_FAILED = 0x81;

    /**
     * Holds the whole frame, from the header through the checksum.
     */
    private byte[] bytes;

    public Packet() {
    }

    public byte[] getBytes() {
        return bytes;
    }

    public void setBytes(byte[] bytes) {
        this.bytes = bytes;
    }

    /**组指令包：cmd 高字节为命令，低字节为参数*/
    public static Packet command(int cmd, byte[] data) {
        // The command code is split into its high byte and its low byte, so 0x3001 is sent as 30
        // 01.
        return frame(new byte[]{(byte) (cmd >> 8), (byte) cmd}, data);
    }

    private static Packet frame(byte[] head, byte[] data) {
        int dataLength = data == null ? 0 : data.length;
        // The length counts the two head bytes, the data and the checksum byte, so it is 3 when
        // there is no data.
        int length = head.length + dataLength + 1;
        // The frame size is the header (5) plus the length field (2) plus the length, so a command
        // with no data is 10 bytes.
        byte[] b = new byte[HEADER.length + 2 + length];
        System.arraycopy(HEADER, 0, b, 0, HEADER.length);
        b[5] = (byte) (length >> 8);
        b[6] = (byte) length;
        System.arraycopy(head, 0, b, 7, head.length);
        if (dataLength > 0) {
            System.arraycopy(data, 0, b, 7 + head.length, dataLength);
        }
        // The XOR runs from the length field at index 5 up to, but not including, the checksum
        // slot, the same range isValid checks.
        b[b.length - 1] = checksum(b, 5, b.length - 1);
        Packet packet = new Packet();
        packet.setBytes(b);
        return packet;
    }

    /**from 到 to（不含）各字节的异或*/
    private static byte checksum(byte[] b, int from, int to) {
        byte sum = 0;
        for (int i = from; i < to; i++) {
            sum ^= b[i];
        }
        return sum;
    }

    /**帧头、长度、校验和都对*/
    public boolean isValid() {
        // The smallest frame accepted is 10 bytes: the header, the length field and three more
        // bytes.
        if (bytes == null || bytes.length < HEADER.length + 2 + 3) {
            return false;
        }
        for (int i = 0; i < HEADER.length; i++) {
            if (bytes[i] != HEADER[i]) {
                return false;
            }
        }
        int length = ((bytes[5] & 0xFF) << 8) | (bytes[6] & 0xFF);
        // The length field must equal the number of bytes after index 6. The last byte must equal
        // the XOR of index 5 through the byte before it.
        return length == bytes.length - 7 && checksum(bytes, 5, bytes.length - 1) == bytes[bytes.length - 1];
    }

    /**应答包的 SW3，包不对时 -1*/
    public int getStatus() {
        // In a reply, indices 7 and 8 hold SW1 and SW2 and index 9 holds SW3. Eleven bytes is the
        // least that holds all three plus the checksum.
        return isValid() && bytes.length >= 11 ? bytes[9] & 0xFF : -1;
    }

    /**应答包的数据（SW 之后、校验和之前）*/
    public byte[] getData() {
        // Data runs from index 10 up to the checksum, so an 11-byte reply gives an empty array,
        // not null.
        return isValid() && bytes.length >= 11 ? Arrays.copyOfRange(bytes, 10, bytes.length - 1) : null;
    }

    /**
     * 从流里读一个包：先找到帧头，再按长度读完；流结束时返回 null
     */
    public static Packet read(InputStream in) throws IOException {
        int matched = 0;
        // Bytes that arrive before a full header match are dropped, so leading noise is skipped.
        while (matched < HEADER.length) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            if ((byte) b == HEADER[matched]) {
                matched++;
            } else {
                // AA AA AA AA 96 69：多出来的 AA 仍算帧头的开始
                matched = (byte) b == HEADER[0] ? (matched == 3 ? 3 : 1) : 0;
            }
        }
        int hi = in.read();
        int lo = in.read();
        if (hi < 0 || lo < 0) {
            return null;
        }
        // The length is read big-endian and used as given, so up to 65535 more bytes are read. The
        // checksum is not checked here and is left to isValid.
        int length = (hi << 8) | lo;
        ByteArrayOutputStream out = new ByteArrayOutputStream(7 + length);
        // The header and length bytes are written back so the returned frame has the layout that
        // isValid and getData index into.
        out.write(HEADER);
        out.write(hi);
        out.write(lo);
        for (int i = 0; i < length; i++) {
            int b = in.read();
            // If the stream ends partway through a frame, the partial bytes are dropped and null
            // is returned, the same as when it ends before a header.
            if (b < 0) {
                return null;
            }
            out.write(b);
        }
        Packet packet = new Packet();
        packet.setBytes(out.toByteArray());
        return packet;
    }
}
