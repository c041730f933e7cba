package com.renletro.card;

import static org.junit.Assert.assertEquals;

import com.renletro.format.HexFormatter;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/** The SIM and bank-card commands: the APDUs they send and how the answers are read, against cards answering as cards do. */
public class SimCardCommandsTest {

    /**
     * HexFormatter.toBytes takes spaced hex, as in the file tables below.
     */
    private static byte[] hex(String s) {
        return HexFormatter.toBytes(s);
    }

    /**
     * Appends the two status bytes, high byte first: sw 0x9F0F gives data followed by 9F 0F.
     */
    private static byte[] withSw(byte[] data, int sw) {
        byte[] out = Arrays.copyOf(data, data.length + 2);
        out[data.length] = (byte) (sw >> 8);
        out[data.length + 1] = (byte) sw;
        return out;
    }

    /**
     * A SIM card: files by id, one class byte accepted (A0 for a SIM, 00 for a USIM). Select answers 9Fxx (SIM)
     * or 61xx (USIM) and GET RESPONSE gives the file's information with its record length.
     */
    private static class Sim implements CardChannel {
        final Map<Integer, byte[]> files = new HashMap<>();
        final int cla;
        byte[] response;
        int selected;

        Sim(int cla) {
            this.cla = cla;
            // Directories map to null, so selecting one reports a record length of 0.
            files.put(0x3F00, null);
            files.put(0x7F20, null);
            files.put(0x7F10, null);
            files.put(0x6F07, hex("08 49 06 00 21 43 65 87 09"));
            files.put(0x2FE2, hex("98 68 00 21 43 65 87 09 21 F3"));
            // MSISDN: 4 bytes of name, then length, TON, number, capability, extension
            files.put(0x6F40, hex("FF FF FF FF 07 81 31 08 43 21 65 F7 FF FF FF FF FF FF"));
        }

        @Override
        public void cardPowerOff() {
        }

        @Override
        public byte[] transmitCard(byte[] apdu) {
            // Any other class byte gets 6E00, so a USIM (class 00) refuses every A0 command.
            if ((apdu[0] & 0xFF) != cla) {
                return withSw(new byte[0], 0x6E00);
            }
            switch (apdu[1] & 0xFF) {
                case 0xA4: {
                    // The file id is the two data bytes after Lc, as in A0 A4 00 00 02 3F 00.
                    int fid = ((apdu[5] & 0xFF) << 8) | (apdu[6] & 0xFF);
                    if (!files.containsKey(fid)) {
                        // A file that is not there answers 9404 on a SIM and 6A82 on a USIM.
                        return withSw(new byte[0], cla == 0xA0 ? 0x9404 : 0x6A82);
                    }
                    selected = fid;
                    int recordLength = files.get(fid) == null ? 0 : files.get(fid).length;
                    // A SIM gets 15 bytes with the record length in the last one; a USIM gets a
                    // 9-byte template with it in byte 7.
                    if (cla == 0xA0) {
                        response = new byte[15];
                        response[14] = (byte) recordLength;
                    } else {
                        response = hex("62 07 82 05 42 21 00 00 01");
                        response[7] = (byte) recordLength;
                    }
                    // The status's low byte is the length GET RESPONSE must ask for: 9F0F for the
                    // SIM's 15 bytes, 6109 for the USIM's 9.
                    return withSw(new byte[0], (cla == 0xA0 ? 0x9F00 : 0x6100) | response.length);
                }
                case 0xC0:
                    // GET RESPONSE returns the last select's information, whatever Le asks.
                    return withSw(response, 0x9000);
                case 0xB0:
                    // READ BINARY gives Le bytes of the selected file, padded with zeros past its
                    // end.
                    return withSw(Arrays.copyOf(files.get(selected), apdu[4] & 0xFF), 0x9000);
                case 0xB2:
                    // READ RECORD gives the whole file as one record, whatever the record number
                    // and Le.
                    return withSw(files.get(selected), 0x9000);
                case 0xD6:
                case 0xDC:
                    // Both updates replace the whole selected file with the bytes after the 5-byte
                    // header, so a test can check exactly what was written.
                    files.put(selected, Arrays.copyOfRange(apdu, 5, apdu.length));
                    return withSw(new byte[0], 0x9000);
                default:
                    return withSw(new byte[0], 0x6D00);
            }
        }
    }

    @Test
    public void aSimGivesItsImsiIccidAndNumber() {
        SimCardCommands commands = new SimCardCommands(new Sim(0xA0));
        assertEquals("460001234567890", commands.readImsi());
        assertEquals("8986001234567890123", commands.readIccid());
        assertEquals("13803412567", commands.readPhoneNumber());
        assertEquals("8986001234567890123|460001234567890|13803412567", commands.readAllInfo());
        assertEquals("8986001234567890123|460001234567890", commands.readMobileCardInfo());
    }

    @Test
    public void aUsimRefusesTheSimClassAndIsReadByTheFallback() {
        Sim usim = new Sim(0x00);
        // The plain reads send class A0, which this card refuses, so they give "-1"; the fallbacks
        // read it.
        assertEquals("-1", new SimCardCommands(usim).readAllInfo());
        assertEquals("8986001234567890123|460001234567890|13803412567", new SimCardCommands(usim).readAllInfoFallback());
        assertEquals("-1", new SimCardCommands(usim).readCardSn());
        assertEquals("8986001234567890123", new SimCardCommands(usim).readCardSnFallback());
    }

    @Test
    public void writtenImsiAndSmsCentreAreEncodedAsTheSimKeepsThem() {
        Sim sim = new Sim(0xA0);
        // The SMS parameters file is added here only: 40 bytes hold the 12-byte name and the
        // parameters.
        sim.files.put(0x6F42, new byte[40]);
        SimCardCommands commands = new SimCardCommands(sim);

        assertEquals(1, commands.writeImsi("460019876543210"));
        assertEquals("084906108967452301", HexFormatter.toHex(sim.files.get(0x6F07), 0, 0, 9));
        assertEquals("460019876543210", commands.readImsi());
        // A number with non-digits is refused with 0.
        assertEquals(0, commands.writeImsi("46001abc"));

        assertEquals(1, commands.writeSmsNumber("+8613800200500", (byte) 1));
        byte[] smsp = sim.files.get(0x6F42);
        // 12 bytes of name, parameter indicators, destination (unused), then the centre's address
        assertEquals((byte) 0xFD, smsp[12]);
        // Offset 25 is 12 name bytes, 1 indicator byte and 12 destination bytes. The '+' gives
        // type 91, the 13 digits fill 7 nibble-swapped bytes ending F, and 08 counts those bytes
        // plus the type.
        assertEquals("0891683108200005F0FF", HexFormatter.toHex(smsp, 0, 25, 10));
        assertEquals(0, commands.writeSmsNumber("", (byte) 0));
    }

    @Test
    public void aMissingFileFailsTheRead() {
        Sim sim = new Sim(0xA0);
        // With only 7F20 gone, both reads fail, so both select it before their files.
        sim.files.remove(0x7F20);
        assertEquals("-1", new SimCardCommands(sim).readImsi());
        assertEquals("-1", new SimCardCommands(sim).readMobileCardInfo());
    }

    @Test
    public void theBankCardNumberIsFoundThroughThePaymentDirectory() {
        final byte[] aid = hex("A0000003330101");
        CardChannel bank = new CardChannel() {
            @Override
            public void cardPowerOff() {
            }

            @Override
            public byte[] transmitCard(byte[] apdu) {
                String command = HexFormatter.toHex(apdu, 0, 0, 4);
                if (command.equals("00A40400")) {
                    return withSw(new byte[0], 0x9000);
                }
                // P2 0C reads record 1 of SFI 1 ((1 << 3) | 4); 14 below is SFI 2.
                if (command.equals("00B2010C")) {
                    byte[] record = hex("70 0E 61 0C 4F 07 A0000003330101 87 01 01");
                    // the length is asked with Le 00 first: the card tells it with 6Cxx
                    return (apdu[4] & 0xFF) == record.length ? withSw(record, 0x9000) : withSw(new byte[0], 0x6C00 | record.length);
                }
                if (command.equals("00B20114")) {
                    // Tag 5A holds the card number; the filler F after the odd last digit is
                    // dropped.
                    return withSw(hex("70 0C 5A 0A 6222021234567890123F"), 0x9000);
                }
                // Anything else is answered 6A83 (record not found).
                return withSw(new byte[0], 0x6A83);
            }
        };
        assertEquals("6222021234567890123", new SimCardCommands(bank).readBankCardNum());
    }

    @Test
    public void aWriteScriptStopsAtTheFirstRefusedCommand() {
        Sim sim = new Sim(0xA0);
        SimCardCommands commands = new SimCardCommands(sim);
        // Commands are split on commas; "0" means every one answered as expected.
        assertEquals("0", commands.writeMobileCard("A0A40000023F00,A0C000000F"));
        // The class-00 select is refused by this SIM, so the script gives "-1".
        assertEquals("-1", commands.writeMobileCard("A0A40000023F00;00A40000023F00"));
        // Each command's answer is 15 zero bytes and 9000, and the answers are comma-joined.
        String fileInfo = "000000000000000000000000000000" + "9000";
        assertEquals(fileInfo + "," + fileInfo, commands.writeMobileCardSichuan("A0A40000023F00,A0C000000F"));
        // This SIM answers A0FF with 6D00, so the second part fails and the message names part 2.
        assertEquals("-1||第2段写卡失败", commands.writeScaleCard("A0A40000023F00", "A0FF000000", "", null));
    }
}
