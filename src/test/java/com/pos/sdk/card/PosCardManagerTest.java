/*
 * Posts three events before the main looper runs and checks that delivery waits for the looper.
 * Each event must then reach the listeners in registration order, and events must arrive in the
 * order they were posted. A listener that throws on one event must still receive later events.
 */
package com.pos.sdk.card;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The card manager's events reach every listener on the looper, even past a listener that fails. */
@RunWith(RobolectricTestRunner.class)
public class PosCardManagerTest {

    @Test
    public void eventsReachEachListenerPastAFailingOne() {
        final List<String> heard = new ArrayList<>();
        PosCardManager manager = new PosCardManager(Looper.getMainLooper());
        // The first listener throws from onInfo, so the info event is expected to reach only the
        // second listener.
        manager.registerListener(new PosCardManager$EventListener() {
            @Override
            public void onInfo(PosCardManager m, int what, int extra) {
                throw new IllegalStateException("listener failed");
            }

            @Override
            public void onError(PosCardManager m, int what, int extra) {
                heard.add("first error " + what + "/" + extra);
            }

            @Override
            public void onCardDetected(PosCardManager m, int cardType) {
                heard.add("first card " + cardType);
            }
        });
        manager.registerListener(new PosCardManager$EventListener() {
            @Override
            public void onInfo(PosCardManager m, int what, int extra) {
                heard.add("second info " + what + "/" + extra);
            }

            @Override
            public void onError(PosCardManager m, int what, int extra) {
                heard.add("second error " + what + "/" + extra);
            }

            @Override
            public void onCardDetected(PosCardManager m, int cardType) {
                heard.add("second card " + cardType);
            }
        });

        // Going by the expected output, kinds 1, 2 and 3 reach onInfo, onError and onCardDetected.
        // The next two arguments arrive as what and extra, and only the first of them is used as
        // the card type.
        manager.postEvent(1, 5, 6, null);
        manager.postEvent(2, 7, 8, null);
        manager.postEvent(3, 2, 0, null);
        // Nothing is heard yet, so postEvent only queues the events on the looper.
        assertEquals(0, heard.size());
        // Runs every queued message on the main looper, which delivers the three events.
        shadowOf(Looper.getMainLooper()).idle();
        // Listeners are in registration order within each event and events in posting order. The
        // failing onInfo leaves no entry for the first listener.
        assertEquals(List.of("second info 5/6", "first error 7/8", "second error 7/8", "first card 2", "second card 2"), heard);
    }
}
