/*
 * Tests the scrollbar peer against what its native model records. The Java-side values are set and
 * checked, then native drag callbacks are replayed through reflection. After each drag, the test
 * checks the Scrollbar's value, its adjusting flag and the AdjustmentEvents it delivered.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import apple.awt.CScrollbar;

public class ScrollbarPeerTest {
    @Test
    public void valuesAndDrags() throws Exception {
        Scrollbar bar = new Scrollbar(Scrollbar.HORIZONTAL, 10, 5, 0, 100);
        // The Panel gives the scrollbar a parent.
        new Panel().add(bar);
        CScrollbar peer = CScrollbar.create(bar);
        NativeModels.install(bar, peer);
        long model = NativeModels.modelPtr(peer);
        List<AdjustmentEvent> events = new ArrayList<>();
        bar.addAdjustmentListener(events::add);

        Dimension minimum = peer.getMinimumSize();
        assertTrue(minimum.width > minimum.height);
        bar.setValues(20, 10, 0, 200);
        bar.setUnitIncrement(3);
        assertTrue(NativeModels.describe(model).contains("value=20 visibleAmount=10 minimum=0 maximum=200 line=3"));
        bar.setValueIsAdjusting(true);
        bar.setValue(30);
        // While the value is adjusting, the model is expected to keep its old 20 instead of the 30
        // just set.
        assertTrue(NativeModels.describe(model).contains("value=20 "));
        bar.setValueIsAdjusting(false);

        // A drag to 40 that ends at 55.
        NativeModels.call(peer, "handleAdjustmentEvent", AdjustmentEvent.TRACK, 40, true);
        NativeModels.call(peer, "handleAdjustmentEvent", AdjustmentEvent.TRACK, 55, false);
        NativeModels.flushEvents();
        assertEquals(55, bar.getValue());
        assertFalse(bar.getValueIsAdjusting());
        assertTrue(NativeModels.describe(model).contains("value=55 "));
        // There is one event per replayed callback, and the second of them carries the end value
        // and no adjusting flag.
        assertEquals(2, events.size());
        assertEquals(55, events.get(1).getValue());
        assertFalse(events.get(1).getValueIsAdjusting());

        // A drag that ends where it already is.
        NativeModels.call(peer, "handleAdjustmentEvent", AdjustmentEvent.TRACK, 60, true);
        NativeModels.call(peer, "handleAdjustmentEvent", AdjustmentEvent.TRACK, 60, false);
        NativeModels.flushEvents();
        assertEquals(60, bar.getValue());
        // A drag that ends on the value it already holds still gives two more events, four in all,
        // the last of them not adjusting.
        assertEquals(4, events.size());
        assertFalse(events.get(3).getValueIsAdjusting());
    }
}
