package apple.awt;

import java.awt.AWTEvent;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import com.apple.eawt.CocoaComponent;

import sun.awt.SunToolkit;

/**
 * The toolkit's services to its peers: the event queue and the toolkit thread, messages to the
 * native views of CocoaComponents, and the nested run loop of the native side.
 */
public final class CToolkit {
	private CToolkit() {
	}

	static void executeOnEventHandlerThread(Object target, Runnable runnable) {
		SunToolkit.executeOnEventHandlerThread(target, runnable);
	}

	static void postEvent(AWTEvent event) {
		// Posted to the event queue of the AppContext that the source belongs to, not the
		// caller's.
		SunToolkit.postEvent(SunToolkit.targetToAppContext(event.getSource()), event);
	}

	// Runs runnable on the event thread of component's AppContext and waits for it.
	static void invokeAndWait(Runnable runnable, Component component)
		throws InterruptedException, InvocationTargetException
	{
		SunToolkit.executeOnEDTAndWait(component, runnable);
	}

	static void notImplemented() {
		if (PeerImpl.dbg.on) {
			// Element 1 of the stack trace is the caller, so the log names the method that is not
			// implemented.
			PeerImpl.dbg.println("not implemented: " + new Throwable().getStackTrace()[1]);
		}
	}

	// The native view of each CocoaComponent, created the first time a message is sent to it.
	private static final Map<Component, Long> sViews = Collections.synchronizedMap(new WeakHashMap<Component, Long>());

	public static void sendMessage(Component component, int message, Object obj) {
		// computeIfAbsent on the synchronized map holds its lock while the view is created, so a
		// component gets one view. component must be a CocoaComponent; any other type fails the
		// cast. Weak keys let a collected component drop its entry.
		long view = sViews.computeIfAbsent(component, c -> ((CocoaComponent)c).createNSViewLong());
		_sendMessage(view, message, obj);
	}

	private static native void _sendMessage(long nsView, int message, Object obj);

	static native long createAWTRunLoopMediator();

	static native void doAWTRunLoop(long mediator);

	static native void stopAWTRunLoop(long mediator);
}
