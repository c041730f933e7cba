package com.renletro.reader.serialport;

import static org.junit.Assert.assertEquals;

import com.renletro.icardreader.model.IdentityCardZ;
import com.renletro.protocol.Packet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import device.IdReaderDevice;

/** Reading an ID card through the serial-port reader (its JNI library and the port are stand-ins, the reader module too). */
@RunWith(RobolectricTestRunner.class)
public class SerialPortReaderTest {

    private final SerialPortReader reader = new SerialPortReader();
    private final List<Integer> states = new ArrayList<>();

    @After
    public void takeCardAway() {
        // The placed card is kept by IdReaderDevice itself, so it is taken away after each test.
        IdReaderDevice.removeCard();
    }

    private void open() {
        reader.setStateAdapter(states::add);
        assertEquals(0, reader.open());
    }

    @Test
    public void findsSelectsAndReadsTheCard() {
        IdReaderDevice.placeCard("赵六", "1", "08", "19951212", "广西壮族自治区南宁市青秀区民族大道100号", "450103199512120015",
                "南宁市公安局青秀分局", "20160601", "20260601", new byte[]{9, 8, 7});
        open();
        // 3 after open; close then reports 0, which gives the list [3, 0].
        assertEquals(3, reader.state());

        // The card must be found, then selected, before its base information is read.
        assertEquals(Packet.SW_FIND_SUCCESS, reader.openId().getStatus());
        assertEquals(Packet.SW_SUCCESS, reader.authId(Packet.command(Packet.CMD_SELECT_CARD, null)).getStatus());
        Packet info = reader.readInfo(Packet.command(Packet.CMD_READ_BASE_INFO, null));
        IdentityCardZ card = IdentityCardZ.fromBaseInfo(info.getData());
        assertEquals("赵六", card.name);
        // The nation code 08 given to placeCard comes back as its name.
        assertEquals("壮", card.ethnicity);
        assertEquals("450103199512120015", card.cardNo);
        // The two dates are joined with '-'.
        assertEquals("20160601-20260601", card.period);

        reader.close();
        assertEquals(Arrays.asList(3, 0), states);
    }

    @Test
    public void withoutACardTheReaderSaysWhy() {
        open();
        Packet found = reader.openId();
        assertEquals(Packet.SW_NO_CARD, found.getStatus());
        // getResultCode keeps the status of the last call.
        assertEquals(Packet.SW_NO_CARD, reader.getResultCode());
        // Without a card the read still returns a packet with SW_READ_FAILED, not null.
        assertEquals(Packet.SW_READ_FAILED, reader.readInfo(Packet.command(Packet.CMD_READ_BASE_INFO, null)).getStatus());
        assertEquals(Packet.SW_READ_FAILED, reader.getResultCode());
    }
}
