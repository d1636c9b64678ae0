/*
 * Tests reach into private toolkit classes through reflection and check three behaviours. A
 * thread-blocked handler's enter must return once another thread calls exit under the same lock. A
 * utility equality check must run the comparison on the event dispatch thread. A CocoaComponent
 * must send every message to one native view.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Canvas;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import org.junit.Test;

import com.apple.eawt.CocoaComponent;

import sun.awt.Mutex;

public class ToolkitTest {
    /**
     * The 10 000 ms timeout turns a hang in enter into a test failure.
     */
    @Test(timeout = 10000)
    public void threadBlockedHandlerReturnsAfterExit() throws Exception {
        Constructor<?> constructor = Class.forName("apple.awt.CToolkitThreadBlockedHandler").getDeclaredConstructor();
        constructor.setAccessible(true);
        Mutex handler = (Mutex) constructor.newInstance();
        Thread other = new Thread(() -> {
            // Exit is called while holding the same lock the main thread took before calling
            // enter.
            handler.lock();
            try {
                NativeModels.call(handler, "exit");
            } catch (Exception e) {
                throw new AssertionError(e);
            } finally {
                handler.unlock();
            }
        });

        // The lock is taken before the thread starts, so the other thread blocks in lock until the
        // main thread is inside enter.
        handler.lock();
        other.start();
        NativeModels.call(handler, "enter");
        handler.unlock();
        // Join waits until the other thread has called exit and released the lock.
        other.join();
    }

    @Test
    public void equalsRunsOnTheToolkitThread() throws Exception {
        Method doEquals = Class.forName("apple.awt.Utilities")
            .getDeclaredMethod("doEquals", Object.class, Object.class, Component.class);
        doEquals.setAccessible(true);
        // A one-element array lets the anonymous class write a flag that the test can read, since
        // captured locals must be effectively final.
        boolean[] onToolkitThread = new boolean[1];
        Object probe = new Object() {
            @Override
            public boolean equals(Object other) {
                onToolkitThread[0] = EventQueue.isDispatchThread();
                return "same".equals(other);
            }
        };
        Canvas component = new Canvas();

        // The probe equals only "same", so true here and false with "other" show that the result
        // of the dispatched call is passed back.
        assertTrue((Boolean) doEquals.invoke(null, probe, "same", component));
        assertTrue(onToolkitThread[0]);
        assertFalse((Boolean) doEquals.invoke(null, probe, "other", component));
    }

    @Test
    public void messagesGoToOneNativeView() {
        // Counts createNSView calls, held in an array for the same capture reason.
        int[] views = new int[1];
        CocoaComponent component = new CocoaComponent() {
            public int createNSView() {
                // Returns 0x100 on the first call and 0x101 on the next, so each call yields a
                // distinct handle.
                return 0x100 + views[0]++;
            }

            public Dimension getMinimumSize() {
                return new Dimension();
            }

            public Dimension getPreferredSize() {
                return new Dimension();
            }

            public Dimension getMaximumSize() {
                return new Dimension();
            }
        };

        component.sendMessage(1, "first");
        component.sendMessage(2, null);
        // Two messages, one with a null payload, must still lead to a single view creation.
        assertEquals(1, views[0]);
    }
}
