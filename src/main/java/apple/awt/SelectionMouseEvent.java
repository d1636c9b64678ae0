/*
 * Copies a mouse event field by field, then writes the source's combined old and extended modifier
 * masks straight into InputEvent's private modifiers field by reflection, and reports Control as
 * held whenever Meta is.
 */
package apple.awt;

import java.awt.event.MouseEvent;
import java.lang.reflect.Field;
import java.security.AccessController;
import java.security.PrivilegedAction;

public class SelectionMouseEvent extends MouseEvent {
	
	public SelectionMouseEvent(MouseEvent mouseEvent) {
		super(mouseEvent.getComponent(),
			  mouseEvent.getID(),
			  mouseEvent.getWhen(),
			  mouseEvent.getModifiers(),
			  mouseEvent.getX(),
			  mouseEvent.getY(),
			  mouseEvent.getClickCount(),
			  mouseEvent.isPopupTrigger(),
			  mouseEvent.getButton());
		
		// Carries the consumed state over, since a newly built event starts unconsumed.
		if (mouseEvent.isConsumed())
			consume();
		
		// Both the old masks and the extended ones that this JDK's isMetaDown reads
		final int oldModifiers = mouseEvent.getModifiers() | mouseEvent.getModifiersEx();

		// Restore the original modifiers, which the constructor may have normalized
		AccessController.doPrivileged(new PrivilegedAction() {
			public Object run() {
				try {
					// Looked up lazily and cached in a static field shared by all instances.
					if (inputEventClass == null) inputEventClass = classForName("java.awt.event.InputEvent");
					
					Field modifiers = inputEventClass.getDeclaredField("modifiers");
					modifiers.setAccessible(true);
					modifiers.setInt(SelectionMouseEvent.this, oldModifiers);
				} catch (Exception e) {
					// A failed lookup or write is only printed; the event then keeps the modifiers
					// its constructor set.
					e.printStackTrace();
				}
				return null;
			}
		});
	}

	public boolean isControlDown() {
		return isMetaDown();
	}	
	
	static Class inputEventClass;
	
	static Class classForName(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			Error err = new NoClassDefFoundError();
			err.initCause(e);
			throw err;
		}
	}
}
