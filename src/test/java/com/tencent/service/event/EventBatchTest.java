/*
 * Checks that an EventBatch registers each (type, listener) pair with the shared EventCenter as it
 * is added and unregisters the pairs it took when flush is called. Both tests post through
 * EventCenter.getInstance() and record what one recording listener received, in delivery order,
 * into the received list. Because EventCenter is reached through a shared instance and static
 * calls, each test unregisters anything it registered directly, so later tests start with no
 * leftover listeners.
 */
package com.tencent.service.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class EventBatchTest {

    /**
     * Filled by every listener call in the order of delivery; the final assertEquals compares
     * against this exact sequence.
     */
    private final List<Object> received = new ArrayList<>();
    /**
     * One listener instance is reused so that batch adds, direct registration and unregistering
     * all refer to the same object.
     */
    private final EventListener listener = (type, data) -> received.add(data);

    @Test
    public void batchRegistersUntilFlush() {
        EventBatch batch = new EventBatch();
        batch.add(EventType.ON_PROFILE_SWITCH_MAIN, listener);

        // Delivered, because add registers at once rather than at flush.
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, "first");
        // Not delivered: the batch only holds the listener for ON_PROFILE_SWITCH_MAIN.
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_BOOST_RAM, "other type");
        batch.flush();
        // Not delivered: flush removed the MAIN registration the batch had made.
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, "after flush");

        // a second flush lets go only of what was added since the first
        EventCenter.register(EventType.ON_PROFILE_SWITCH_MAIN, listener);
        // Only this BOOST_RAM pair is in the batch now, so the flush below must leave the direct
        // MAIN registration alone.
        batch.add(EventType.ON_PROFILE_SWITCH_BOOST_RAM, listener);
        batch.flush();
        EventCenter.getInstance().post(EventType.ON_PROFILE_SWITCH_MAIN, "registered again");
        // Removes the direct registration so the shared EventCenter keeps no listener after the
        // test.
        EventCenter.unregister(EventType.ON_PROFILE_SWITCH_MAIN, listener);

        assertEquals(List.of("first", "registered again"), received);
    }

    @Test
    public void pairsAreRegisteredOnceAndFlushLeavesOthers() {
        EventListener direct = (type, data) -> received.add("direct " + data);
        EventCenter.register(EventType.ON_ACCOUNT_SWITCH, direct);
        EventBatch batch = new EventBatch();
        batch.add(EventType.ON_ACCOUNT_SWITCH, listener);
        // The duplicate pair is registered once, which is why post 1 yields a single 1 in the
        // expected list.
        batch.add(EventType.ON_ACCOUNT_SWITCH, listener);
        // A null listener produces no delivery.
        batch.add(EventType.ON_ACCOUNT_SWITCH, null);
        // already registered outside the batch: not taken, so flush leaves it
        batch.add(EventType.ON_ACCOUNT_SWITCH, direct);

        // Reaches direct first and then the batch listener, giving "direct 1" followed by 1.
        EventCenter.getInstance().post(EventType.ON_ACCOUNT_SWITCH, 1);
        batch.flush();
        // The second flush has nothing left to remove and changes nothing.
        batch.flush();
        // Only direct still hears it, because flush kept the pair it had not taken.
        EventCenter.getInstance().post(EventType.ON_ACCOUNT_SWITCH, 2);
        EventCenter.unregister(EventType.ON_ACCOUNT_SWITCH, direct);

        assertEquals(List.of("direct 1", 1, "direct 2"), received);
    }
}
