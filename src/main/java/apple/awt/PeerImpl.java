/*
 * Base for peers bound to a target component; dispose hands off to the subclass's disposeImpl at
 * most once, and toString shows the target.
 */
package apple.awt;

import java.awt.Component;

public abstract class PeerImpl {
	public static class Debug {
		public boolean on = false;
		public void println (String str) {
			System.out.println(str);
		}
	}
	public static Debug dbg = new Debug();
	public Component fTarget;
	private boolean disposed = false;
	
	protected abstract void disposeImpl();
	public final void dispose() {
		boolean disposeNeeded = false;
		if (!disposed) {
			synchronized(this) {
				// Checked again under the lock so only one caller wins.
				if (!disposed) {
					disposeNeeded = true;
					disposed = true;
				}
			}
		}
		if (disposeNeeded) {
			disposeImpl();
		}
	}
	protected final boolean isDisposed() {
		return disposed;
	}
	public String toString() {
		return fTarget.toString();
	}
}
