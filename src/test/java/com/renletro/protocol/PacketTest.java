package com.renletro.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.renletro.format.HexFormatter;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Arrays;

/** The reader's frames: how a command is laid out, how an answer is checked and cut out of a stream. */
public class PacketTest {

    /** An answer: status 90, data 01 02 03 04. */
    private static final String ANSWER = "AAAAAA9669 0008 000090 01020304 9C";
    /** An answer: status 9F (card found), data 00 00 00 00. */
    private static final String FOUND = "AAAAAA9669 0008 00009F 00000000 97";

    private static Packet packet(byte[] bytes) {
        Packet packet = new Packet();
        packet.setBytes(bytes);
        return packet;
    }

    @Test
    public void aCommandFrameCarriesLengthAndXorChecksum() {
        byte[] find = Packet.command(Packet.CMD_FIND_CARD, null).getBytes();
        // Layout: header AAAAAA9669, a two-byte length counting the command, data and checksum
        // bytes, then an XOR over everything from the length on. For this frame: 00 ^ 03 ^ 20 ^ 01
        // = 22.
        assertEquals("AAAAAA96690003200122", HexFormatter.toHex(find, 0, 0, find.length));

        byte[] apdu = Packet.command(Packet.CMD_IC_APDU, HexFormatter.toBytes("A0 A4 00 00 02 3F 00")).getBytes();
        // 000A = 2 command bytes + 7 data bytes + 1 checksum byte.
        assertEquals("AAAAAA9669 000A 5003 A0A40000023F00 60".replace(" ", ""), HexFormatter.toHex(apdu, 0, 0, apdu.length));
        assertTrue(packet(apdu).isValid());
    }

    @Test
    public void anAnswerGivesItsStatusAndData() {
        Packet answer = packet(HexFormatter.toBytes(ANSWER));
        assertTrue(answer.isValid());
        assertEquals(Packet.SW_SUCCESS, answer.getStatus());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, answer.getData());

        // An answer has three status bytes; 0004 is those plus the checksum, so the data is empty
        // rather than null.
        Packet noCard = packet(HexFormatter.toBytes("AAAAAA9669 0004 000080 84"));
        assertEquals(Packet.SW_NO_CARD, noCard.getStatus());
        assertArrayEquals(new byte[0], noCard.getData());
    }

    @Test
    public void aDamagedFrameIsRejected() {
        byte[] good = HexFormatter.toBytes(ANSWER);

        byte[] flipped = good.clone();
        // Byte 11 is a data byte (02), so only the checksum can catch the change.
        flipped[11] ^= 0x40;
        Packet damaged = packet(flipped);
        assertFalse("checksum", damaged.isValid());
        // An invalid frame gives status -1 and null data instead of its bytes.
        assertEquals(-1, damaged.getStatus());
        assertNull(damaged.getData());

        // Two bytes short, the frame no longer matches its declared 0008.
        assertFalse("length", packet(Arrays.copyOf(good, good.length - 2)).isValid());

        byte[] header = good.clone();
        // Byte 3 is the 96 of the header.
        header[3] = 0x69;
        assertFalse("header", packet(header).isValid());

        assertFalse("nothing", packet(null).isValid());
    }

    @Test
    public void framesAreCutOutOfAStreamPastNoise() throws IOException {
        // noise, a stray AA before the header, then two frames back to back
        ByteArrayInputStream in = new ByteArrayInputStream(HexFormatter.toBytes("00 13 AA 96 AA" + FOUND + ANSWER));

        // The partial header AA 96 and the extra AA are skipped; the frame starts at the full
        // AAAAAA9669.
        Packet found = Packet.read(in);
        assertArrayEquals(HexFormatter.toBytes(FOUND), found.getBytes());
        assertEquals(Packet.SW_FIND_SUCCESS, found.getStatus());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Packet.read(in).getData());
        // The end of the stream, or a frame cut short, gives null rather than an exception.
        assertNull("end of stream", Packet.read(in));

        byte[] cut = HexFormatter.toBytes(FOUND);
        assertNull("frame cut short", Packet.read(new ByteArrayInputStream(Arrays.copyOf(cut, cut.length - 1))));
    }
}
