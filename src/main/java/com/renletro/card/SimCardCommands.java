/*
 * Talks to a SIM/USIM or payment card through a CardChannel. Public methods choose a file path or
 * command, select and readBinary/readRecord add the steps, send builds each APDU, and exchange
 * transmits it and follows 6Cxx and 61xx/9Fxx replies. A reply counts as good only when it ends in
 * 90 00, and data strips those two status bytes before parsing. The cla field is shared state: it
 * sets the class byte of every APDU and how select and recordLength behave. Methods that switch it
 * to 0x00 restore 0xA0 in a finally block, so each public call starts in SIM mode; calls on one
 * instance must not overlap.
 */
package com.renletro.card;

import com.renletro.format.HexFormatter;

import java.util.Arrays;

/**
 * SIM/USIM 卡和银行卡的指令：组APDU、解析应答。读的结果失败时为 "-1"；写IMSI、短信中心号码成功返回 1，失败 0
 * SIM 卡用 CLA A0（GSM 11.11），读不出时 *Fallback 用 CLA 00（USIM）
 */
public class SimCardCommands {

    private static final String FAILED = "-1";
    private static final int MF = 0x3F00, DF_GSM = 0x7F20, DF_TELECOM = 0x7F10;
    private static final int EF_IMSI = 0x6F07, EF_ICCID = 0x2FE2, EF_MSISDN = 0x6F40, EF_SMSP = 0x6F42;
    /**支付系统环境 1PAY.SYS.DDF01*/
    private static final byte[] PSE = "1PAY.SYS.DDF01".getBytes();

    private final CardChannel channel;
    /**
     * Class byte written into every APDU: 0xA0 for SIM, 0x00 for USIM and payment commands.
     */
    private int cla = 0xA0;

    public SimCardCommands(CardChannel channel) {
        this.channel = channel;
    }

    public String readImsi() {
        // Nine bytes: the IMSI length byte plus up to eight bytes of digits.
        byte[] data = readBinary(9, MF, DF_GSM, EF_IMSI);
        return data == null ? FAILED : decodeImsi(data);
    }

    public String readIccid() {
        // Ten bytes give up to 20 digits; an F nibble ends the number early.
        byte[] data = readBinary(10, MF, EF_ICCID);
        return data == null ? FAILED : swappedBcd(data, 0, data.length);
    }

    /**本机号码（MSISDN 第1条记录）*/
    public String readPhoneNumber() {
        byte[] record = readRecord(1, MF, DF_TELECOM, EF_MSISDN);
        if (record == null || record.length < 14) {
            return FAILED;
        }
        // 记录末尾 14 字节：号码长度(含TON) TON 号码(BCD 10字节) 能力配置 扩展
        int start = record.length - 14;
        // The length counts the TON byte too, so the digits take length - 1 bytes; the range 2..11
        // allows 1 to 10 BCD bytes, e.g. 6 gives 5 bytes and at most 10 digits.
        int length = record[start] & 0xFF;
        if (length < 2 || length > 11) {
            return FAILED;
        }
        return swappedBcd(record, start + 2, length - 1);
    }

    /**银行卡号：选支付系统环境，取应用，读记录里的卡号（5A）或二磁道（57）*/
    public String readBankCardNum() {
        // Payment commands use class 00; finally puts back 0xA0 on every return path.
        cla = 0x00;
        try {
            // SELECT by name (P1 04) of the payment system environment.
            byte[] pse = send(0xA4, 0x04, 0x00, PSE, 0);
            if (!ok(pse)) {
                return FAILED;
            }
            // READ RECORD 1 with P2 (1 << 3) | 4 = 0x0C, meaning record number in P1 of short file
            // 1.
            byte[] dir = send(0xB2, 0x01, (1 << 3) | 4, null, 0);
            // Tag 4F in the directory record holds the application ID that is selected next.
            byte[] aid = ok(dir) ? findTag(data(dir), 0x4F) : null;
            if (aid == null || !ok(send(0xA4, 0x04, 0x00, aid, 0))) {
                return FAILED;
            }
            // Scans short files 1 to 3, records 1 to 4 each; the first record that isn't 90 00
            // moves on to the next file, e.g. file 2 uses P2 0x14.
            for (int sfi = 1; sfi <= 3; sfi++) {
                for (int record = 1; record <= 4; record++) {
                    byte[] answer = send(0xB2, record, (sfi << 3) | 4, null, 0);
                    if (!ok(answer)) {
                        break;
                    }
                    byte[] pan = findTag(data(answer), 0x5A);
                    if (pan != null) {
                        // Tag 5A is BCD with the high nibble first; swapping nibbles lets
                        // swappedBcd read it and stop at F padding, e.g. 62 22 5F becomes 26 22
                        // F5, then "62225".
                        return swappedBcd(swapNibbles(pan), 0, pan.length);
                    }
                    byte[] track2 = findTag(data(answer), 0x57);
                    if (track2 != null) {
                        String hex = HexFormatter.toHex(track2, 0, 0, track2.length);
                        // Track 2 data is cut at the first 'D' separator; with no 'D' the whole
                        // hex string is returned.
                        return hex.substring(0, hex.indexOf('D') < 0 ? hex.length() : hex.indexOf('D'));
                    }
                }
            }
            return FAILED;
        } finally {
            cla = 0xA0;
        }
    }

    /**ICCID|IMSI|本机号码（本机号码读不出时为空）*/
    public String readAllInfo() {
        String iccid = readIccid();
        String imsi = readImsi();
        // ICCID and IMSI are both required, but a failed phone read only leaves the third field
        // empty.
        if (FAILED.equals(iccid) || FAILED.equals(imsi)) {
            return FAILED;
        }
        String phone = readPhoneNumber();
        return iccid + "|" + imsi + "|" + (FAILED.equals(phone) ? "" : phone);
    }

    public String readAllInfoFallback() {
        // Same reads as readAllInfo with class 00, for cards that reject the SIM class.
        cla = 0x00;
        try {
            return readAllInfo();
        } finally {
            cla = 0xA0;
        }
    }

    /**ICCID|IMSI*/
    public String readMobileCardInfo() {
        String iccid = readIccid();
        String imsi = readImsi();
        if (FAILED.equals(iccid) || FAILED.equals(imsi)) {
            return FAILED;
        }
        return iccid + "|" + imsi;
    }

    /**卡序列号（ICCID）*/
    public String readCardSn() {
        return readIccid();
    }

    public String readCardSnFallback() {
        cla = 0x00;
        try {
            return readIccid();
        } finally {
            cla = 0xA0;
        }
    }

    public int writeImsi(String imsi) {
        byte[] data = encodeImsi(imsi);
        // Returns 0 before sending anything if the IMSI is malformed or any step of the path fails
        // to select.
        if (data == null || select(MF, DF_GSM, EF_IMSI) == null) {
            return 0;
        }
        // UPDATE BINARY at offset 0 with no Le byte.
        return ok(send(0xD6, 0x00, 0x00, data, -1)) ? 1 : 0;
    }

    /**
     * 写短信中心号码（SMSP 第1条记录）
     * @param mode 0 国内号码，其他为国际号码
     */
    public int writeSmsNumber(String number, byte mode) {
        byte[] answer = select(MF, DF_TELECOM, EF_SMSP);
        // The record length comes from the select reply; a failed select gives 0, which the next
        // check rejects.
        int recordLength = answer == null ? 0 : recordLength(answer);
        String digits = number == null ? "" : number.replace("+", "");
        // The number, with any '+' removed, must be 1 to 20 digits, so it fits in at most 10 BCD
        // bytes, and the record must hold the 28-byte parameter block.
        if (recordLength < 28 || digits.isEmpty() || digits.length() > 20 || !digits.matches("\\d+")) {
            return 0;
        }
        byte[] record = new byte[recordLength];
        Arrays.fill(record, (byte) 0xFF);
        // The parameter block sits at the end of the record; bytes before it stay 0xFF.
        int at = recordLength - 28;
        // 参数指示：只有短信中心地址
        record[at] = (byte) 0xFD;
        byte[] bcd = toSwappedBcd(digits);
        // The service centre address starts after the indicator byte and a 12-byte field left at
        // 0xFF; e.g. a 40-byte record gives at 12 and sca 25.
        int sca = at + 1 + 12;
        // The length counts the TON/NPI byte plus the BCD bytes, e.g. 11 digits give 6 bytes and a
        // length of 7.
        record[sca] = (byte) (bcd.length + 1);
        // 0x91 marks an international number, 0x81 any other.
        record[sca + 1] = (byte) (mode == 0 ? 0x81 : 0x91);
        System.arraycopy(bcd, 0, record, sca + 2, bcd.length);
        // UPDATE RECORD of record 1, P2 04 meaning absolute record number.
        return ok(send(0xDC, 0x01, 0x04, record, -1)) ? 1 : 0;
    }

    /**写卡脚本（十六进制APDU，逗号或分号分隔）：全部成功返回 "0"*/
    public String writeMobileCard(String data) {
        return runScript(data) == null ? FAILED : "0";
    }

    /**写卡脚本，返回各条应答（十六进制，逗号分隔），供服务端核对*/
    public String writeMobileCardSichuan(String data) {
        String answers = runScript(data);
        return answers == null ? FAILED : answers;
    }

    /**依次执行四段写卡脚本：成功 "0"，失败 "-1||第n段写卡失败"*/
    public String writeScaleCard(String value1, String value2, String value3, String value4) {
        String[] scripts = {value1, value2, value3, value4};
        for (int i = 0; i < scripts.length; i++) {
            // Null or empty parts are skipped; the first failing part stops the rest and is named
            // by its 1-based number.
            if (scripts[i] != null && !scripts[i].isEmpty() && runScript(scripts[i]) == null) {
                return FAILED + "||第" + (i + 1) + "段写卡失败";
            }
        }
        return "0";
    }

    /**
     * Splits on commas or semicolons and sends each hex APDU in turn. A command under four bytes
     * or any reply other than 90 00 returns null at once, and commands already sent are not
     * undone. On success it returns each full reply, status bytes included, in hex, separated by
     * commas.
     */
    private String runScript(String script) {
        if (script == null || script.trim().isEmpty()) {
            return null;
        }
        StringBuilder answers = new StringBuilder();
        for (String apdu : script.split("[,;]")) {
            byte[] command = HexFormatter.toBytes(apdu.trim());
            byte[] answer = command == null || command.length < 4 ? null : exchange(command);
            if (!ok(answer)) {
                return null;
            }
            answers.append(answers.length() == 0 ? "" : ",").append(HexFormatter.toHex(answer, 0, 0, answer.length));
        }
        return answers.toString();
    }

    private byte[] readBinary(int length, int... path) {
        // The whole path must select before reading; the requested length goes out as Le.
        if (select(path) == null) {
            return null;
        }
        byte[] answer = send(0xB0, 0x00, 0x00, null, length);
        return ok(answer) ? data(answer) : null;
    }

    private byte[] readRecord(int record, int... path) {
        byte[] answer = select(path);
        // A length of 0 from the select reply means the record can't be read with a known Le.
        int length = answer == null ? 0 : recordLength(answer);
        if (length <= 0) {
            return null;
        }
        // P2 04 asks for the record number in P1 as an absolute number.
        answer = send(0xB2, record, 0x04, null, length);
        return ok(answer) ? data(answer) : null;
    }

    /**按路径逐级选文件，返回最后一级的应答（含文件信息），失败返回 null*/
    private byte[] select(int... path) {
        byte[] answer = null;
        for (int fid : path) {
            // P2 00 for SIM; for USIM, 04 asks the card to return its file control parameters,
            // which recordLength parses. Any step of the path that fails stops the walk.
            answer = send(0xA4, 0x00, cla == 0xA0 ? 0x00 : 0x04, new byte[]{(byte) (fid >> 8), (byte) fid}, -1);
            if (!ok(answer)) {
                return null;
            }
        }
        return answer;
    }

    /**选文件应答里的记录长度：SIM 在第15字节，USIM 在 FCP 的文件描述符（82）里*/
    private int recordLength(byte[] answer) {
        byte[] info = data(answer);
        if (cla == 0xA0) {
            // In the SIM reply the record length is the 15th byte; a shorter reply gives 0.
            return info.length > 14 ? info[14] & 0xFF : 0;
        }
        // Skips the two header bytes of the 62 template, then reads the record length from bytes 3
        // and 4 of the 82 descriptor, big-endian, e.g. 42 21 00 1C gives 28.
        byte[] descriptor = info.length > 2 ? findTag(Arrays.copyOfRange(info, 2, info.length), 0x82) : null;
        return descriptor != null && descriptor.length >= 4 ? ((descriptor[2] & 0xFF) << 8) | (descriptor[3] & 0xFF) : 0;
    }

    /**组APDU并发送：le 为 -1 时不带 Le*/
    private byte[] send(int ins, int p1, int p2, byte[] data, int le) {
        int dataLength = data == null ? 0 : data.length;
        // Header, then Lc and data if there is data, then Le if le >= 0; e.g. 2 data bytes and le
        // -1 give 7 bytes, no data and le 9 give 5.
        byte[] apdu = new byte[4 + (dataLength > 0 ? 1 + dataLength : 0) + (le >= 0 ? 1 : 0)];
        apdu[0] = (byte) cla;
        apdu[1] = (byte) ins;
        apdu[2] = (byte) p1;
        apdu[3] = (byte) p2;
        if (dataLength > 0) {
            apdu[4] = (byte) dataLength;
            System.arraycopy(data, 0, apdu, 5, dataLength);
        }
        // le 0 is still written as a byte; only a negative value leaves Le out.
        if (le >= 0) {
            apdu[apdu.length - 1] = (byte) le;
        }
        return exchange(apdu);
    }

    /**发送并处理：6Cxx 按卡给的长度重发，61xx/9Fxx 取回应答数据*/
    private byte[] exchange(byte[] apdu) {
        byte[] answer = channel.transmitCard(apdu);
        if (answer == null || answer.length < 2) {
            return null;
        }
        int sw1 = answer[answer.length - 2] & 0xFF;
        int sw2 = answer[answer.length - 1] & 0xFF;
        // 6Cxx reports the wrong Le: the same APDU is sent again with its last byte set to SW2.
        if (sw1 == 0x6C) {
            byte[] again = apdu.clone();
            again[again.length - 1] = (byte) sw2;
            answer = channel.transmitCard(again);
        } else if (sw1 == 0x61 || sw1 == 0x9F) {
            // 61xx and 9Fxx mean data is waiting: GET RESPONSE (C0) with the same class byte and
            // Le = SW2 fetches it.
            answer = channel.transmitCard(new byte[]{apdu[0], (byte) 0xC0, 0, 0, (byte) sw2});
        }
        // The second reply's status isn't checked here; callers test it with ok.
        return answer == null || answer.length < 2 ? null : answer;
    }

    private static boolean ok(byte[] answer) {
        return answer != null && answer.length >= 2
                && answer[answer.length - 2] == (byte) 0x90 && answer[answer.length - 1] == 0x00;
    }

    private static byte[] data(byte[] answer) {
        // Callers pass only replies of at least two bytes, usually ones that passed ok.
        return Arrays.copyOf(answer, answer.length - 2);
    }

    /**在 BER-TLV 数据里找标签（一字节标签，逐层进入结构型标签）*/
    static byte[] findTag(byte[] data, int tag) {
        // Tags are one byte, or two when the low five bits of the first are all set. Lengths are
        // one byte, or 0x81 followed by one byte. One-byte constructed tags (bit 0x20) are
        // searched depth-first, and the first match wins, e.g. 70 04 5A 02 12 34 yields 12 34 for
        // tag 5A. Data cut short returns null.
        int i = 0;
        while (i < data.length) {
            int t = data[i++] & 0xFF;
            if ((t & 0x1F) == 0x1F && i < data.length) {
                t = (t << 8) | (data[i++] & 0xFF);
            }
            if (i >= data.length) {
                return null;
            }
            int length = data[i++] & 0xFF;
            if (length == 0x81 && i < data.length) {
                length = data[i++] & 0xFF;
            }
            if (i + length > data.length) {
                return null;
            }
            byte[] value = Arrays.copyOfRange(data, i, i + length);
            if (t == tag) {
                return value;
            }
            if ((t & 0x20) != 0 && t <= 0xFF) {
                byte[] inner = findTag(value, tag);
                if (inner != null) {
                    return inner;
                }
            }
            i += length;
        }
        return null;
    }

    /**IMSI：第1字节为长度，第2字节高半字节为第一位（低半字节为奇偶标志），其后每字节低半字节在前*/
    static String decodeImsi(byte[] data) {
        int length = data[0] & 0xFF;
        // Up to 8 bytes of digits after the length byte, and the buffer must really hold them.
        if (length < 1 || length > 8 || data.length < length + 1) {
            return FAILED;
        }
        // The first digit comes from the high nibble of byte 1; the remaining length - 1 bytes
        // give the rest, low nibble first.
        String digits = ((data[1] >> 4) & 0x0F) + swappedBcd(data, 2, length - 1);
        // Rejects anything outside 6 to 15 decimal digits, including hex letters from swappedBcd.
        return digits.matches("\\d{6,15}") ? digits : FAILED;
    }

    static byte[] encodeImsi(String imsi) {
        if (imsi == null || !imsi.matches("\\d{6,15}")) {
            return null;
        }
        byte[] data = new byte[9];
        Arrays.fill(data, (byte) 0xFF);
        // The length byte counts the parity byte: 15 digits give (15 + 2) / 2 = 8 and 6 digits
        // give 4.
        data[0] = (byte) ((imsi.length() + 2) / 2);
        // The low nibble is 9 for an odd digit count and 1 for an even one; e.g. "123456789012345"
        // gives 0x19, then 7 bytes for the other 14 digits.
        data[1] = (byte) (((imsi.charAt(0) - '0') << 4) | (imsi.length() % 2 == 1 ? 0x09 : 0x01));
        byte[] rest = toSwappedBcd(imsi.substring(1));
        System.arraycopy(rest, 0, data, 2, rest.length);
        return data;
    }

    /**低半字节在前的BCD转数字，遇 F 结束*/
    static String swappedBcd(byte[] data, int offset, int length) {
        StringBuilder sb = new StringBuilder();
        // Stops at the end of the array even if offset + length runs past it.
        for (int i = offset; i < offset + length && i < data.length; i++) {
            int lo = data[i] & 0x0F;
            int hi = (data[i] >> 4) & 0x0F;
            if (lo == 0x0F) {
                break;
            }
            // Nibbles A to E come out as letters, upper-cased at the end; the first F nibble ends
            // the string.
            sb.append(Character.forDigit(lo, 16));
            if (hi == 0x0F) {
                break;
            }
            sb.append(Character.forDigit(hi, 16));
        }
        return sb.toString().toUpperCase();
    }

    private static byte[] toSwappedBcd(String digits) {
        // Callers check that the input is all digits; an odd count pads the last high nibble with
        // F, e.g. "12345" gives 21 43 F5.
        byte[] bcd = new byte[(digits.length() + 1) / 2];
        for (int i = 0; i < bcd.length; i++) {
            int lo = digits.charAt(2 * i) - '0';
            int hi = 2 * i + 1 < digits.length() ? digits.charAt(2 * i + 1) - '0' : 0x0F;
            bcd[i] = (byte) ((hi << 4) | lo);
        }
        return bcd;
    }

    private static byte[] swapNibbles(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (((data[i] & 0x0F) << 4) | ((data[i] >> 4) & 0x0F));
        }
        return out;
    }
}
