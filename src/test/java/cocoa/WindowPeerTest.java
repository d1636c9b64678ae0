/*
 * Tests build AWT windows on one graphics device and check their CWindow peers. They read a text
 * description of the peer's native model, private fields read by reflection, and the device's
 * full-screen state. Frame setters, ordering, flush counters held in the peer's int buffer, and
 * dispose are covered in turn.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.lang.reflect.Field;
import java.nio.IntBuffer;
import java.util.Map;

import org.junit.Test;

import apple.awt.CGraphicsDevice;
import apple.awt.CWindow;

public class WindowPeerTest {
    /**
     * JUnit creates a new instance per test method, so each test gets a fresh device and
     * configuration.
     */
    private final CGraphicsDevice device = new CGraphicsDevice(0);
    private final GraphicsConfiguration config = device.getDefaultConfiguration();

    /**
     * The description is a string of key=value pairs that the assertions search with contains and
     * endsWith.
     */
    private static String describe(CWindow peer) throws Exception {
        return NativeModels.describe(NativeModels.modelPtr(peer));
    }

    @Test
    public void framesAndDialogs() throws Exception {
        Frame frame = new Frame("Main", config);
        frame.setBounds(100, 50, 400, 300);
        CWindow peer = CWindow.create(frame);
        // After install, changes made through the Frame's own setters are expected to appear in
        // the peer's description.
        NativeModels.install(frame, peer);
        assertSame(device, peer.getGraphicsConfiguration().getDevice());

        frame.setTitle("Edited");
        frame.setResizable(false);
        frame.setExtendedState(Frame.ICONIFIED);
        frame.setMaximizedBounds(new Rectangle(0, 22, 800, 600));
        assertTrue(describe(peer).contains("title=Edited resizable=0"));
        assertTrue(describe(peer).endsWith("maxBounds=0,22,800,600"));
        assertEquals(Frame.ICONIFIED, peer.getState());
        // Clearing the maximized bounds is reported as maxBounds=none.
        frame.setMaximizedBounds(null);
        assertTrue(describe(peer).endsWith("maxBounds=none"));

        // A decorated frame has a top inset of 22, while an undecorated one has 0.
        assertEquals(22, peer.getInsets().top);
        assertEquals(new Point(100, 50), peer.getLocationOnScreen());
        Frame plain = new Frame(config);
        plain.setUndecorated(true);
        assertEquals(0, CWindow.create(plain).getInsets().top);

        peer.setVisible(true);
        peer.setOpacity(0.5f);
        peer.setDocumentEdited(true);
        assertTrue(describe(peer).contains("visible=1"));
        assertTrue(describe(peer).contains("alpha=0.50 edited=1"));

        Dialog dialog = new Dialog(frame, "Dialog", true);
        CWindow dialogPeer = CWindow.create(dialog);
        String owned = describe(dialogPeer);
        // %#x prints the owner's model pointer in hex with a 0x prefix, for example 42 becomes
        // 0x2a.
        assertTrue(owned.contains(String.format("owner=%#x dialog=1 modal=1", NativeModels.modelPtr(peer))));
        peer.toBack();
        // A larger order value means the window is nearer the front.
        assertTrue(order(peer) < order(dialogPeer));
        peer.toFront();
        assertTrue(order(peer) > order(dialogPeer));
    }

    @Test
    public void flushing() throws Exception {
        CWindow peer = CWindow.create(new Window(null, config));
        IntBuffer slots = (IntBuffer) field(peer, "fIntParameters");
        long period = (Long) field(peer, "kMinFlushingPeriod");

        // Two disables need two enables: after the first enable slot 0 is still 0. Marking dirty
        // sets slot 1, and the second enable sets slot 0 to 1, clears slot 1 and records one
        // flush.
        peer.disableFlushing();
        peer.disableFlushing();
        assertEquals(0, slots.get(0));
        peer.enableFlushing();
        assertEquals(0, slots.get(0));
        peer.markDirty(true);
        assertEquals(1, slots.get(1));
        peer.enableFlushing();
        assertEquals(1, slots.get(0));
        assertEquals(0, slots.get(1));
        assertTrue(describe(peer).contains("flushes=1"));

        // The time is taken before the second dirty mark. If more than kMinFlushingPeriod ms
        // elapse, the test is skipped, because the expected held-back flush (slot 1 still 1,
        // flushes still 1) depends on staying within that period.
        long flushed = System.currentTimeMillis();
        peer.markDirty(true);
        peer.disableFlushing();
        peer.enableFlushing();
        assumeTrue(System.currentTimeMillis() - flushed <= period);
        assertEquals(1, slots.get(0));
        assertEquals(1, slots.get(1));
        assertTrue(describe(peer).contains("flushes=1"));
    }

    private static Object field(CWindow peer, String name) throws Exception {
        Field field = CWindow.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(peer);
    }

    private static int order(CWindow peer) throws Exception {
        String s = describe(peer);
        // Extracts the integer between " order=" and the next space, for example "a order=-3 b"
        // gives -3. Without a match the string stays whole and parseInt throws.
        return Integer.parseInt(s.replaceAll(".* order=(-?\\d+) .*", "$1"));
    }

    @Test
    public void disposeRunsOnceAndReleasesTheScreen() throws Exception {
        Window window = new Window(null, config);
        CWindow peer = CWindow.create(window);
        NativeModels.install(window, peer);
        // Going full screen is expected to register the peer in the device's display-changer
        // listener map.
        device.setFullScreenWindow(window);
        assertSame(window, device.getFullScreenWindow());
        assertTrue(listeners().containsKey(peer));

        peer.dispose();
        // The second dispose must do no harm. After it the model pointer is 0, the listener is
        // removed and no full-screen window remains.
        peer.dispose();
        assertEquals(0, NativeModels.modelPtr(peer));
        assertFalse(listeners().containsKey(peer));
        assertNull(device.getFullScreenWindow());
    }

    /**
     * Reads the device's private fDisplayChanger, then its listeners map, looked up on the
     * changer's runtime class.
     */
    private Map<?, ?> listeners() throws Exception {
        Field changer = CGraphicsDevice.class.getDeclaredField("fDisplayChanger");
        changer.setAccessible(true);
        Object displayChanger = changer.get(device);
        Field listeners = displayChanger.getClass().getDeclaredField("listeners");
        listeners.setAccessible(true);
        return (Map<?, ?>) listeners.get(displayChanger);
    }
}
