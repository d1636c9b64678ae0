/*
 * Tests the text field and text area peers. Each one is installed on a component inside a Panel
 * and driven by public AWT calls, with the results read back through the peer. The field test also
 * checks the echo character in the native model and replays a native action callback. The area
 * test covers edits, the caret, character geometry, sizes by rows and columns, and a rejected
 * range.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import apple.awt.CTextArea;
import apple.awt.CTextField;

public class TextPeersTest {
    /**
     * Each component gets this Panel as its parent before its peer is created.
     */
    private final Panel container = new Panel();

    @Test
    public void textField() throws Exception {
        TextField field = new TextField("hello", 10);
        container.add(field);
        CTextField peer = CTextField.create(field);
        NativeModels.install(field, peer);
        List<ActionEvent> actions = new ArrayList<>();
        field.addActionListener(actions::add);

        assertEquals("hello", peer.getText());
        field.setText("secret");
        assertEquals("secret", peer.getText());
        field.select(1, 4);
        assertEquals(1, peer.getSelectionStart());
        assertEquals(4, field.getSelectionEnd());
        // The caret is reported as the end of the selection, which is 4 here.
        assertEquals(4, peer.getCaretPosition());

        field.setEchoChar('*');
        // The model records the echo character '*' as its code, 42, and the text itself stays
        // "secret".
        assertTrue(NativeModels.describe(NativeModels.modelPtr(peer)).contains("echo=42"));
        assertEquals("secret", field.getText());

        // Five columns against the field's ten give a narrower size of the same height.
        Dimension narrow = peer.getPreferredSize(5);
        Dimension wide = field.getPreferredSize();
        assertTrue(wide.width > narrow.width);
        assertEquals(narrow.height, wide.height);

        // Replays the native callback; after the event queue is flushed, it has reached listeners
        // as one ActionEvent from the field.
        NativeModels.call(peer, "handleAction", "go");
        NativeModels.flushEvents();
        assertEquals(1, actions.size());
        assertEquals("go", actions.get(0).getActionCommand());
        assertEquals(field, actions.get(0).getSource());
    }

    @Test
    public void textArea() throws Exception {
        TextArea area = new TextArea("one\ntwo", 4, 20, TextArea.SCROLLBARS_VERTICAL_ONLY);
        container.add(area);
        CTextArea peer = CTextArea.create(area);
        NativeModels.install(area, peer);

        area.insert("zero\n", 0);
        // After the insert, the text is "zero\none\ntwo". Indexes 9 to 12 are "two", so it becomes
        // "zero\none\n2".
        area.replaceRange("2", 9, 12);
        assertEquals("zero\none\n2", peer.getText());
        peer.setCaretPosition(5);
        assertEquals(5, area.getCaretPosition());
        area.select(0, 4);
        assertEquals(0, peer.getSelectionStart());
        assertEquals(4, peer.getSelectionEnd());

        // Index 6 is the "n" of "one" on the second line, the same line as index 5, and below
        // index 0.
        Rectangle bounds = peer.getCharacterBounds(6);
        assertEquals(bounds.y, peer.getCharacterBounds(5).y);
        assertTrue(bounds.y > peer.getCharacterBounds(0).y);
        assertEquals(6, peer.getIndexAtPoint(bounds.x + 1, bounds.y + 1));

        Dimension preferred = area.getPreferredSize();
        // Eight rows are expected to be taller than the area's four, and 40 columns wider than its
        // 20.
        assertTrue(peer.getPreferredSize(8, 20).height > preferred.height);
        assertTrue(peer.getPreferredSize(4, 40).width > preferred.width);
        assertEquals(peer.getMinimumSize(10, 60), peer.getMinimumSize());

        // The text is 11 characters long, so an end of 99 is refused and the text is left
        // unchanged.
        assertThrows(IllegalArgumentException.class, () -> area.replaceRange("x", 5, 99));
        assertEquals("zero\none\n2", area.getText());
    }
}
