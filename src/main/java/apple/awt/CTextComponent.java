package apple.awt;

import java.awt.Component;
import java.awt.im.InputMethodRequests;
import java.awt.peer.TextComponentPeer;

/**
 * Peer of a text component whose text, selection and caret live in its native model.
 */
public abstract class CTextComponent extends ComponentModel
	implements TextComponentPeer
{
	CTextComponent(Component target) {
		super(target);
	}

	public void select(int start, int end) {
		nSelect(start, end);
	}

	public abstract void nSelect(int start, int end);

	// A caret of its own is the subclass's to give; without one it is the end of an empty
	// selection.
	public void setCaretPosition(int pos) {
		select(pos, pos);
	}

	public int getCaretPosition() {
		// Read back as the selection's end, to match setCaretPosition. After select(1, 4) the
		// caret is 4.
		return getSelectionEnd();
	}

	public InputMethodRequests getInputMethodRequests() {
		// No input method requests are offered.
		return null;
	}
}
