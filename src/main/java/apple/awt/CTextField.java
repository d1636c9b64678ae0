/*
 * Backs a java.awt.TextField with a native single-line field, including its echo character. create
 * calls initPeer, which fills in a default background, creates the native field and schedules a
 * relayout of the parent on the event queue before returning the native handle. Getters and
 * setters forward to native methods with fModelPtr. handleAction turns a command string into an
 * ActionEvent posted through CToolkit.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.peer.TextFieldPeer;

public class CTextField extends CTextComponent
	implements TextFieldPeer
{
	public static CTextField create(java.awt.TextField target) {
		CTextField peer = new CTextField(target);
		peer.initPeer();
		return peer;
	}

	CTextField(java.awt.Component target) {
		super(target);
	}

	@Override
	protected long initPeer(long ctx, long parentPtr) {
		final Rectangle bounds = fTarget.getBounds();
		// This is set on the target first, so the native field is created with SystemColor.text
		// and isBackgroundSet reads true.
		if (!fTarget.isBackgroundSet()) {
			fTarget.setBackground(java.awt.SystemColor.text);
		}

		final long ptr = createNativeTextField(ctx, parentPtr, bounds.x, bounds.y, bounds.width, bounds.height,
											 fTarget.isEnabled(), fTarget.isVisible(),
											 fTarget.getFont(),
											 fTarget.getBackground(), fTarget.isBackgroundSet(),
											 fTarget.getForeground(), fTarget.isForegroundSet(),
											 fTarget.getCursor(), ((java.awt.TextField)fTarget).getText(),
											 ((java.awt.TextField)fTarget).isEditable(),
											 ((java.awt.TextField)fTarget).getEchoChar());
		// Revalidate the parent later on the event queue
		java.awt.EventQueue.invokeLater(new Runnable() {
			// Runs later on the event queue, after initPeer has returned. A target that has left
			// its parent by then has no parent to lay out.
			public void run() {
				final java.awt.Container parent = fTarget.getParent();
				if (parent != null) {
					// invalidate marks the parent as needing layout; without it, validate on a
					// parent that is already valid would do nothing.
					parent.invalidate();
					parent.validate();
				}
			}
		});

		return ptr;
	}

	private native long createNativeTextField(long ctx, long parent,
											  int x, int y, int width, int height,
											  boolean enabled, boolean visible,
											  java.awt.Font font, Color bkg, boolean bkgSet,
											  Color fg, boolean fgSet, Cursor cur,
											  String text, boolean editable,
											  char echoChar);

	public void setEditable(boolean editable) {
		_setEditable(fModelPtr, editable);
	}
	
	private native void _setEditable(long p, boolean b);
	
	public String getText() {
		return _getText(fModelPtr);
	}
	
	private native String _getText(long p);
	
	public void setText(String text) {
		_setText(fModelPtr, text);
	}
	
	private native void _setText(long p, String text);
	
	public int getSelectionStart() {
		return _getSelectionStart(fModelPtr);
	}
	
	private native int _getSelectionStart(long p);
	
	public int getSelectionEnd() {
		return _getSelectionEnd(fModelPtr);
	}
	
	private native int _getSelectionEnd(long p);
	
	public void nSelect(int start, int end) {
		_nSelect(fModelPtr, start, end);
	}
	
	private native void _nSelect(long p, int start, int end);

	/**
	 * Returns false, unlike the scrollbar and text area peers, which both return true.
	 */
	public boolean handlesWheelScrolling() {
		return false;
	}

	public void setEchoChar(char echoChar) {
		// Request focus again if the field had it before the echo character was changed
		final boolean needsFocus = fTarget.hasFocus();
		_setEchoChar(fModelPtr, echoChar);
		if (needsFocus) {
			fTarget.requestFocus();
		}
	}
	
	private native void _setEchoChar(long p, char c);
	
	public Dimension getPreferredSize(int columns) {
		// Unlike the text area, this native size query runs without locking the target.
		return _getPreferredSize(fModelPtr, columns);
	}

	private native Dimension _getPreferredSize(long ptr, int columns);

	@Override
	public boolean isFocusable() {
		return true;
	}

	@Override
	public Dimension getMinimumSize() {
		// Chains to getMinimumSize(2), which returns the preferred size for 2 columns, so the
		// minimum and preferred sizes match at that width.
		return getMinimumSize(2);
	}

	// Private methods
	private void handleAction(String cmd) {
		// The target, not this peer, is the event source, and cmd becomes the action command.
		CToolkit.postEvent(new ActionEvent(fTarget, ActionEvent.ACTION_PERFORMED, cmd));
	}

	// Older peer methods delegating to the current ones
	public Dimension getMinimumSize(int columns) 
	{
		// For any column count, the minimum is the native preferred size for that count.
		return getPreferredSize(columns);
	}

	public void setEchoCharacter(char c) 
	{
		setEchoChar(c);
	}

	public Dimension preferredSize(int columns)
	{
		return getPreferredSize(columns);
	}

	public Dimension minimumSize(int columns)
	{
		return getMinimumSize(columns);
	}
	
}
