package cocoa;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.peer.ComponentPeer;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import sun.awt.AWTAccessor;

/** Test helpers: the toolkit's part with the peers, and what the stand-in's models hold. */
final class NativeModels {
    private NativeModels() {
    }

    /** "name=value" pairs of what the stand-in's model at modelPtr holds. */
    static native String describe(long modelPtr);

    static long modelPtr(Object peer) throws ReflectiveOperationException {
        // Looked up on ComponentModel, where the field is declared, so the peer of any subclass
        // works.
        Field field = Class.forName("apple.awt.ComponentModel").getDeclaredField("fModelPtr");
        field.setAccessible(true);
        return field.getLong(peer);
    }

    /** Installs peer on target, as the toolkit does with the peers it makes. */
    static void install(Component target, ComponentPeer peer) {
        AWTAccessor.getComponentAccessor().setPeer(target, peer);
    }

    /** Plays a call that the native side makes into a private method of target. */
    static Object call(Object target, String name, Object... args) throws Exception {
        // Walks up from the runtime class so that superclass methods are found too. The first
        // method with that name and number of arguments is taken; parameter types are not
        // compared.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    // An exception from the method comes out wrapped in InvocationTargetException.
                    return m.invoke(target, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Waits until the events posted so far, and those that they post, are dispatched. */
    static void flushEvents() throws Exception {
        // Called twice. The first call waits for the events already queued. Events those post land
        // behind it and have run before the second returns.
        EventQueue.invokeAndWait(() -> { });
        EventQueue.invokeAndWait(() -> { });
    }
}
