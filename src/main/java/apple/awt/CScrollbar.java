/*
 * Backs a java.awt.Scrollbar with a native scrollbar control. create builds the peer and calls
 * initPeer, whose overriding form passes the target's bounds, colors, cursor, orientation, range
 * and increments to createNativeScrollbar and returns the native handle. Later setters forward to
 * native methods with fModelPtr. handleAdjustmentEvent applies a reported value to the target on
 * the event handler thread and posts an AdjustmentEvent.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.peer.ScrollbarPeer;

public class CScrollbar extends ComponentModel
	implements ScrollbarPeer
{
	public static CScrollbar create(java.awt.Scrollbar target) {
		CScrollbar peer = new CScrollbar(target);
		peer.initPeer();
		return peer;
	}
	
	CScrollbar(java.awt.Component target) {
		super(target);
	}
	
	@Override
	protected long initPeer(long ctx, long parentPtr) {
		Rectangle bounds = fTarget.getBounds();
		// Orientation goes over as a boolean that is true only for Scrollbar.VERTICAL, so
		// HORIZONTAL becomes false.
		return createNativeScrollbar(ctx, parentPtr, bounds.x, bounds.y, bounds.width, bounds.height,
									 fTarget.isEnabled(), fTarget.isVisible(),
									 fTarget.getBackground(), fTarget.isBackgroundSet(),
									 fTarget.getForeground(), fTarget.isForegroundSet(),
									 fTarget.getCursor(),
									 ((java.awt.Scrollbar)fTarget).getOrientation() == Scrollbar.VERTICAL,
									 ((java.awt.Scrollbar)fTarget).getMinimum(),
									 ((java.awt.Scrollbar)fTarget).getMaximum(),
									 ((java.awt.Scrollbar)fTarget).getValue(),
									 ((java.awt.Scrollbar)fTarget).getVisibleAmount(),
									 ((java.awt.Scrollbar)fTarget).getUnitIncrement(),
									 ((java.awt.Scrollbar)fTarget).getBlockIncrement());
	}
	
	private native long createNativeScrollbar(long ctx, long parent,
											  int x, int y, int width, int height,
											  boolean enabled, boolean visible,
											  Color bkg, boolean bkgSet, Color fg, boolean fgSet,
											  Cursor cur,
											  boolean vertical, int min, int max, int value, int visibleAmt,
											  int lineIncrement, int pageIncrement);
    
	public boolean handlesWheelScrolling() {
		return true;
	}
	
	@Override
	public boolean isFocusable() {
		return false;
	}

	@Override
	public Dimension getMinimumSize() {
		return _getMinimumSize(fModelPtr);
	}
	
	private native Dimension _getMinimumSize(long ptr);

	@Override
	public void setValues(int value, int visibleAmount, int minimum, int maximum) {
		// While the target says its value is adjusting, the new values are dropped and the native
		// control keeps its current state; nothing here queues them for later.
		if (!((java.awt.Scrollbar)fTarget).getValueIsAdjusting()) {
			_setValues(fModelPtr, value, visibleAmount, minimum, maximum);
		}
	}

	private native void _setValues(long ptr, int val, int visA, int min, int max);
				
	public void setLineIncrement(int n) {
		_setLineIncrement(fModelPtr, n);
	}
	
	private native void _setLineIncrement(long ptr, int n);

	public void setPageIncrement(int n) {
		_setPageIncrement(fModelPtr, n);
	}
	
	private native void _setPageIncrement(long ptr, int n);

	private void handleAdjustmentEvent(final int type, final int value, final boolean isAdjusting) {
		// valueIsAdjusting and the value are updated together on the event handler thread
		final Scrollbar sb = (Scrollbar)fTarget;
		CToolkit.executeOnEventHandlerThread(sb, new Runnable() {
		        public void run() {
				// An event with isAdjusting true always sets the value. With isAdjusting false,
				// the value is set when the target was not adjusting or when the value differs. So
				// a target adjusting at 40 that gets (false, 40) only has its flag cleared, and an
				// AdjustmentEvent is still posted.
				boolean doSetValue = isAdjusting || !sb.getValueIsAdjusting()
					|| value != sb.getValue();
					
				sb.setValueIsAdjusting(isAdjusting);
				// Skip setting the value when adjusting ends at the value the target already has
				if (doSetValue) {
					sb.setValue(value);
				}
				CToolkit.postEvent(new AdjustmentEvent(sb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, type, value, isAdjusting));
				}
				});
	}
	
}
