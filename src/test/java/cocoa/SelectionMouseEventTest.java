/*
 * Checks that a SelectionMouseEvent made from a mouse event keeps the original's consumed state
 * and modifiers, and reports Control as down when Meta was held.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

import apple.awt.SelectionMouseEvent;

public class SelectionMouseEventTest {
    @Test
    public void keepsTheEventAndReadsControlFromMeta() {
        // Only Meta and the first button are held; Control is not set.
        int modifiers = InputEvent.META_DOWN_MASK | InputEvent.BUTTON1_DOWN_MASK;
        MouseEvent original = new MouseEvent(new Canvas(), MouseEvent.MOUSE_PRESSED, 1L, modifiers, 3, 4, 1, false,
                                             MouseEvent.BUTTON1);
        original.consume();

        SelectionMouseEvent event = new SelectionMouseEvent(original);
        // Control is read as down even though only Meta was held.
        assertTrue(event.isControlDown());
        assertTrue(event.isConsumed());
        assertEquals(original.getModifiers(), event.getModifiers());
        assertEquals(original.getModifiersEx(), event.getModifiersEx());
    }
}
