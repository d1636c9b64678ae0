/*
 * Backs a java.awt.TextArea with a native text area. create calls initPeer, whose overriding form
 * fills in a default background and passes the target's bounds, colors, font, text, editability,
 * scrollbar policy and selection to createNativeTextArea. Later queries and updates go to native
 * methods with fModelPtr. The older peer methods at the end reach the same native calls through
 * the current ones.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.peer.TextAreaPeer;

public class CTextArea extends CTextComponent
	implements TextAreaPeer
{
	public static CTextArea create(java.awt.TextArea target) {
		CTextArea peer = new CTextArea(target);
		peer.initPeer();
		return peer;
	}

	CTextArea(java.awt.Component target) {
		super(target);
	}

	@Override
	protected long initPeer(long ctx, long parentPtr) {
		final Rectangle bounds = fTarget.getBounds();
		// The default is stored on the target before the call below, so the native side receives
		// SystemColor.text, and isBackgroundSet now reads true.
		if (!fTarget.isBackgroundSet()) {
			fTarget.setBackground(java.awt.SystemColor.text);
		}

		return createNativeTextArea(ctx, parentPtr, bounds.x, bounds.y, bounds.width, bounds.height,
								    fTarget.isEnabled(), fTarget.isVisible(),
								    fTarget.getFont(),
								    fTarget.getBackground(), fTarget.isBackgroundSet(),
								    fTarget.getForeground(), fTarget.isForegroundSet(),
								    fTarget.getCursor(), ((java.awt.TextArea)fTarget).getText(),
								    ((java.awt.TextArea)fTarget).isEditable(),
								    ((java.awt.TextArea)fTarget).getScrollbarVisibility(),
								    ((java.awt.TextArea)fTarget).getSelectionStart(),
								    ((java.awt.TextArea)fTarget).getSelectionEnd());
	}

	private native long createNativeTextArea(long ctx, long parent,
											 int x, int y, int width, int height,
											 boolean enabled, boolean visible,
											 java.awt.Font font, Color bkg, boolean bkgSet,
											 Color fg, boolean fgSet, Cursor cur,
											 String text, boolean editable,
											 int scrollbarVisibility,
											 int start, int end);
    
	public boolean handlesWheelScrolling() {
		return true;
	}

	@Override
	public boolean isFocusable() {
		return true;
	}

	public void setEditable(boolean editable) {
		_setEditable(fModelPtr, editable);
	}
	
	private native void _setEditable(long p, boolean b);
	
	/**
	 * Reads the text from the native control, not from the target, so it includes edits made
	 * there.
	 */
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
		_select(fModelPtr, start, end);
	}
	
	private native void _select(long p, int start, int end);
	
	public void setCaretPosition(int pos) {
		_setCaretPosition(fModelPtr, pos);
	}
	
	private native void _setCaretPosition(long p, int pos);
	
	public int getCaretPosition() {
		return _getCaretPosition(fModelPtr);
	}
	
	private native int _getCaretPosition(long p);
	
	public int getIndexAtPoint(int x, int y) {
		return _getIndexAtPoint(fModelPtr, x, y);
	}

	private native int _getIndexAtPoint(long ptr, int x, int y);

	public Rectangle getCharacterBounds(int index) {
		return _getCharacterBounds(fModelPtr, index);
	}

	private native Rectangle _getCharacterBounds(long ptr, int index);

	@Override
	public long filterEvents(long mask) {
		return _filterEvents(fModelPtr, mask);
	}

	private native long _filterEvents(long ptr, long mask);

	public void insert(String text, int pos) {
		// Any Throwable from the native insert, including errors, reaches the caller as an
		// IllegalArgumentException that carries only its message; the original cause and stack
		// trace are not attached.
		try {
			_insert(fModelPtr, text, pos);
		} catch (Throwable t) {
			throw new IllegalArgumentException(t.getMessage());
		}
	}

	private native void _insert(long ptr, String text, int pos);

	public void replaceRange(String text, int start, int end) {
		// Same conversion as insert: whatever the native replace throws reaches the caller as an
		// IllegalArgumentException with the same message.
		try {
			_replaceRange(fModelPtr, text, start, end);
		} catch (Throwable t) {
			throw new IllegalArgumentException(t.getMessage());
		}
	}

	private native void _replaceRange(long ptr, String text, int start, int end);

	public Dimension getMinimumSize() {
		// Falls back to 10 rows by 60 columns, measured by the native side while the target's lock
		// is held.
		return this.getMinimumSize(10, 60);
	}

	public Dimension getPreferredSize(int rows, int columns) {
		// Holding the target's monitor keeps this native measurement from running at the same time
		// as other code that synchronizes on the same component.
		synchronized (fTarget) {
			return _getPreferredSize(fModelPtr, rows, columns);
		}
	}

	private native Dimension _getPreferredSize(long ptr, int rows, int columns);

	public Dimension getMinimumSize(int rows, int columns) {
		synchronized (fTarget) {
			return _getMinimumSize(fModelPtr, rows, columns);
		}
	}

	private native Dimension _getMinimumSize(long ptr, int rows, int columns);

	// Older peer methods delegating to the current ones
	public void insertText(String text, int pos) 
	{
		insert(text, pos);
	}

	public void replaceText(String text, int start, int end)
	{
		replaceRange(text, start, end);
	}

	/**
	 * preferredSize and minimumSize keep the rows-then-columns order of the current methods they
	 * forward to.
	 */
	public Dimension preferredSize(int rows, int columns)
	{
		return getPreferredSize(rows, columns);
	}

	public Dimension minimumSize(int rows, int columns)
	{
		return getMinimumSize(rows, columns);
	}
	
}
