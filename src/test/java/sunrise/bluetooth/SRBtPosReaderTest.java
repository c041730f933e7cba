/*
 * Checks the codes SRBtPosReader returns when it has no connection and when its slot is empty,
 * reconnecting between steps because a finished read leaves it disconnected.
 */
package sunrise.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.renletro.icardreader.model.IDReadCardInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Bluetooth SIM-card reader's answers before it is connected and when its card slot is empty. */
@RunWith(RobolectricTestRunner.class)
public class SRBtPosReaderTest {

    @Test
    public void withoutAReaderOrACardTheReadsSayWhich() {
        SRBtPosReader reader = new SRBtPosReader(RuntimeEnvironment.getApplication());
        assertEquals(IDReadCardInfo.RES_CARD_NO_DERVICE, reader.queryImsi());
        assertEquals(IDReadCardInfo.RES_CARD_NO_DERVICE, reader.readCardInfo().retCode);

        // Connecting succeeds even with no card in the slot, so the next read fails with
        // RES_CARD_FAILED instead of RES_CARD_NO_DERVICE.
        assertTrue(reader.registerBluePos("00:15:83:0C:BF:EB"));
        IDReadCardInfo info = reader.readCardInfo();
        assertEquals(IDReadCardInfo.RES_CARD_FAILED, info.retCode);
        // readCardInfo closes the reader when done
        assertEquals(IDReadCardInfo.RES_CARD_NO_DERVICE, reader.queryUsimNo());

        // Reconnect, because the failed readCardInfo above closed the reader.
        assertTrue(reader.registerBluePos("00:15:83:0C:BF:EB"));
        assertEquals("-2", reader.readMobileCardInfo());
        assertFalse(reader.writeSimCard("460001234567890", "13800200500"));
    }
}
