/*
 * Identical references return true at once; otherwise equals runs through CToolkit.invokeAndWait
 * for the component, and a thrown exception leaves the false default.
 */
package apple.awt;

import java.awt.Component;

class Utilities {
	public static boolean doEquals(final Object a, final Object b, Component component) {
		if(a == b) return true;
		final boolean [] result = new boolean[1];
		try {
			CToolkit.invokeAndWait(new Runnable () {
				public void run() {
					synchronized(result) {
						result[0] = a.equals(b);
					}
				}
			}, component);
		} catch(Exception exp) { exp.printStackTrace(); }
		synchronized(result) { return result[0]; }
	}
}
