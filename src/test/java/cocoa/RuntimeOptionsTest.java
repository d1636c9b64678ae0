/*
 * Tests RuntimeOptions: its printed summary, its reading of system properties through
 * resetOptions, and its change event. The @After method clears the properties these tests set and
 * then resets the shared options. That keeps one test's values from carrying into the next test's
 * view of the single shared instance.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;

import apple.awt.RuntimeOptions;

public class RuntimeOptionsTest {
    /**
     * Holds the property keys the tests set, so clearProperties can remove each one.
     */
    private static final String[] KEYS = {
        RuntimeOptions.kEnableQ2DXKey, RuntimeOptions.kEnableLazyDrawingQueueSizeKey, RuntimeOptions.kLazyFlushingFPS
    };

    @After
    public void clearProperties() {
        for (String key : KEYS) System.clearProperty(key);
        // Clearing the properties alone would leave the shared instance holding old values, so it
        // is reset after the clear.
        RuntimeOptions.getCurrentOptions().resetOptions();
    }

    @Test
    public void summaryPrintsEachOptionWithItsDefault() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream standardOut = System.out;
        // Standard out is swapped for a buffer while main prints its summary. It is restored in
        // finally, even if main throws.
        System.setOut(new PrintStream(out, true));
        try {
            RuntimeOptions.main(new String[0]);
        } finally {
            System.setOut(standardOut);
        }
        assertTrue(out.toString().contains("Property:'apple.awt.brushMetalRounded'\n"
            + "Description: Changes the window to rounded brush metal if present.\nDefault Value : false\n"));
    }

    @Test
    public void readsOptionsFromSystemProperties() {
        RuntimeOptions options = RuntimeOptions.getCurrentOptions();
        // Successive calls return one shared instance.
        assertSame(options, RuntimeOptions.getCurrentOptions());

        System.setProperty(RuntimeOptions.kEnableQ2DXKey, "TRUE");
        // The test expects 5000 to come back as EnableLazyDrawingQueueSizeMax.
        System.setProperty(RuntimeOptions.kEnableLazyDrawingQueueSizeKey, "5000");
        // A value that is not a number; the test expects LazyFlushingFPS to read as 60.
        System.setProperty(RuntimeOptions.kLazyFlushingFPS, "fast");
        options.resetOptions();

        assertTrue(options.EnableQ2DX);
        assertEquals(RuntimeOptions.EnableLazyDrawingQueueSizeMax, options.EnableLazyDrawingQueueSize);
        assertEquals(60, options.LazyFlushingFPS);
    }

    @Test
    public void listenersAreToldWhenOptionsAreUpdated() {
        RuntimeOptions options = RuntimeOptions.getCurrentOptions();
        List<PropertyChangeEvent> events = new ArrayList<>();
        options.addPropertyChangeListener(events::add);
        // One call is expected to give exactly one event, with the options themselves as its
        // source.
        options.optionsUpdated();
        assertEquals(1, events.size());
        assertSame(options, events.get(0).getSource());
    }
}
