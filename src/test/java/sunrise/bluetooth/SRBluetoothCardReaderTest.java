/*
 * Tests SRBluetoothCardReader under Robolectric by placing a card on IdReaderDevice, connecting a
 * reader to a Bluetooth address and calling readCard. The reader reports its outcome as a Message
 * to a Handler on the main looper. The handler keeps a copy of each message, so every test first
 * drains the looper and then checks the newest one. Card state lives in IdReaderDevice and is
 * cleared after each test.
 */
package sunrise.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.renletro.icardreader.model.IdentityCardZ;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import device.IdReaderDevice;

/** Reading an ID card through the Bluetooth reader (the stand-in reader module at the socket's other end). */
@RunWith(RobolectricTestRunner.class)
public class SRBluetoothCardReaderTest {

    /**
     * Photo bytes put on the card; the decoded card's avatar must equal them byte for byte.
     */
    private static final byte[] PHOTO = {0x57, 0x4C, 0x54, 0x01, 0x02, 0x03};

    private final List<Message> messages = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // The looper recycles a message once handleMessage returns, clearing its what and obj,
            // so a copy is stored instead of msg itself.
            messages.add(Message.obtain(msg));
        }
    };

    @After
    public void takeCardAway() {
        // The placed card is shared state in IdReaderDevice, so it is removed here; otherwise a
        // card left by one test would make the no-card test succeed.
        IdReaderDevice.removeCard();
    }

    private SRBluetoothCardReader connectedReader() {
        SRBluetoothCardReader reader = new SRBluetoothCardReader(handler, RuntimeEnvironment.getApplication());
        // readCard can only reach the card after registration succeeds, so a failed connection
        // stops the test here instead of showing up later as a read failure.
        assertTrue(reader.registerBlueCard("00:15:83:0C:BF:EB"));
        return reader;
    }

    private Message lastMessage() {
        // Messages from the reader are queued on the main looper; idle runs them, and without it
        // the list could still be empty and get(-1) would throw.
        shadowOf(Looper.getMainLooper()).idle();
        return messages.get(messages.size() - 1);
    }

    @Test
    public void readsTheCardOnTheReader() {
        // Sex "1" and ethnicity "01" are passed as codes; the assertions below expect the reader
        // to turn them into 男 and 汉.
        IdReaderDevice.placeCard("张三丰", "1", "01", "19900307", "广东省深圳市南山区科技园路1号", "440305199003071234",
                "深圳市公安局南山分局", "20150101", "20350101", PHOTO);
        SRBluetoothCardReader reader = connectedReader();

        assertTrue(reader.readCard());
        Message msg = lastMessage();
        assertEquals(SRBluetoothCardReader.READ_CARD_SUCCESS, msg.what);
        IdentityCardZ card = (IdentityCardZ) msg.obj;
        assertEquals("张三丰", card.name);
        assertEquals("男", card.sex);
        assertEquals("汉", card.ethnicity);
        assertEquals("19900307", card.birth);
        assertEquals("广东省深圳市南山区科技园路1号", card.address);
        assertEquals("440305199003071234", card.cardNo);
        assertEquals("深圳市公安局南山分局", card.authority);
        // The validity period is the start and end dates joined by a hyphen.
        assertEquals("20150101-20350101", card.period);
        assertArrayEquals(PHOTO, card.avatar);
        assertEquals(256, card.originalBytes.length);
        assertTrue(card.originalString.startsWith("张三丰"));
        assertEquals("440305199003071234", reader.cardNo);
        assertEquals("张三丰", reader.holderName);
    }

    @Test
    public void withoutACardTheReaderAsksForOne() {
        SRBluetoothCardReader reader = connectedReader();
        assertFalse(reader.readCard());
        Message msg = lastMessage();
        assertEquals(SRBluetoothCardReader.READ_CARD_FAILED, msg.what);
        assertEquals("未找到身份证，请放好卡", msg.obj);
    }

    @Test
    public void readingBeforeConnectingFails() {
        SRBluetoothCardReader reader = new SRBluetoothCardReader(handler, RuntimeEnvironment.getApplication());
        // A malformed address is refused, so the reader stays unconnected; readCard then returns
        // false but still posts a failure message with a text.
        assertFalse(reader.registerBlueCard("not an address"));
        assertFalse(reader.readCard());
        assertEquals("读卡器未连接", lastMessage().obj);
    }
}
