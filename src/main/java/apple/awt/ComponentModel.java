package apple.awt;

import java.awt.AWTEvent;
import java.awt.AWTException;
import java.awt.BufferCapabilities;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Point;
import java.awt.event.FocusEvent;
import java.awt.event.PaintEvent;
import java.awt.image.ColorModel;
import java.awt.image.VolatileImage;
import java.awt.peer.ComponentPeer;
import java.awt.peer.ContainerPeer;

import sun.awt.AWTAccessor;
import sun.awt.DisplayChangedListener;
import sun.font.FontDesignMetrics;
import sun.java2d.pipe.Region;

/**
 * A peer backed by a model of its control on the native side. The subclass creates the model in
 * initPeer(long, long); the settings of the target go to it and dispose releases it.
 */
public abstract class ComponentModel extends PeerImpl
	implements ComponentPeer, DisplayChangedListener
{
	static final Font sDefaultFont = new Font(Font.DIALOG, Font.PLAIN, 12);

	/**
	 * 0 until initPeer runs and again after dispose. Every native call is passed it as it stands.
	 */
	long fModelPtr;
	/**
	 * Null unless set; getGraphicsConfiguration then falls back to the target's.
	 */
	GraphicsConfiguration fGraphicsConfiguration;

	ComponentModel(Component target) {
		fTarget = target;
	}

	/**
	 * Creates the native model inside the one of the nearest container that has a ComponentModel
	 * peer, sharing the native context of the window that holds it; 0 stands for each that is
	 * missing.
	 */
	protected void initPeer() {
		long ctx = 0;
		long parentPtr = 0;
		// Stops at the first CWindow peer; containers above it are not looked at. parentPtr keeps
		// the nearest ComponentModel peer found. A container whose peer is not yet installed is
		// skipped, so a component's peer should be made after its containers' peers are installed.
		for (Container c = fTarget.getParent(); c != null && ctx == 0; c = c.getParent()) {
			ComponentPeer peer = AWTAccessor.getComponentAccessor().getPeer(c);
			if (peer instanceof ComponentModel && parentPtr == 0) parentPtr = ((ComponentModel)peer).fModelPtr;
			if (peer instanceof CWindow) ctx = ((CWindow)peer).fModelPtr;
		}
		// With no CWindow above, both can stay 0. An example is a component in a Panel that has no
		// peer.
		fModelPtr = initPeer(ctx, parentPtr);
	}

	protected abstract long initPeer(long ctx, long parentPtr);

	public GraphicsConfiguration getGraphicsConfiguration() {
		return fGraphicsConfiguration != null ? fGraphicsConfiguration : fTarget.getGraphicsConfiguration();
	}

	protected void disposeImpl() {
		_dispose(fModelPtr);
		// Cleared after release so the pointer is not handed on again; a second dispose passes 0.
		fModelPtr = 0;
	}

	private native void _dispose(long ptr);

	// The native side draws the controls itself; no drawing is queued here to finish.
	void finishLazyDrawing() {
	}

	/**
	 * No events are filtered out; the mask comes back unchanged.
	 */
	public long filterEvents(long mask) {
		return mask;
	}

	public void displayChanged() {
		// A display change only repaints the target; the native model is kept.
		fTarget.repaint();
	}

	public void paletteChanged() {
	}

	public void destroyBuffers() {
	}

	public void setVisible(boolean b) {
		_setVisible(fModelPtr, b);
	}

	private native void _setVisible(long ptr, boolean b);

	public void setEnabled(boolean b) {
		_setEnabled(fModelPtr, b);
	}

	private native void _setEnabled(long ptr, boolean b);

	public void setBounds(int x, int y, int width, int height, int op) {
		_setBounds(fModelPtr, x, y, width, height);
	}

	private native void _setBounds(long ptr, int x, int y, int width, int height);

	public void setForeground(Color c) {
		_setForeground(fModelPtr, c);
	}

	private native void _setForeground(long ptr, Color c);

	public void setBackground(Color c) {
		_setBackground(fModelPtr, c);
	}

	private native void _setBackground(long ptr, Color c);

	public void setFont(Font f) {
		_setFont(fModelPtr, f);
	}

	private native void _setFont(long ptr, Font f);

	public VolatileImage createVolatileImage(int width, int height) {
		return new OSXVolatileImage(fTarget, width, height);
	}

	public Image createImage(int width, int height) {
		return getGraphicsConfiguration().createCompatibleImage(width, height);
	}

	public ColorModel getColorModel() {
		return getGraphicsConfiguration().getColorModel();
	}

	public FontMetrics getFontMetrics(Font font) {
		return FontDesignMetrics.getMetrics(font);
	}

	public Point getLocationOnScreen() {
		// The target must be in a container, or this throws NullPointerException. Example: a
		// parent at (100, 80) on screen and a target at (5, 10) in it give (105, 90).
		Point p = fTarget.getParent().getLocationOnScreen();
		p.translate(fTarget.getX(), fTarget.getY());
		return p;
	}

	public Dimension getPreferredSize() {
		// Preferred size equals minimum size unless a subclass overrides this.
		return getMinimumSize();
	}

	// The rest of ComponentPeer: the native controls draw themselves, take no part in focus,
	// buffering, reparenting or shapes, and need nothing more on these calls.
	public boolean isObscured() {
		return false;
	}

	public boolean canDetermineObscurity() {
		return false;
	}

	public void paint(Graphics g) {
	}

	public void print(Graphics g) {
	}

	public void handleEvent(AWTEvent e) {
	}

	public void coalescePaintEvent(PaintEvent e) {
	}

	public Graphics getGraphics() {
		return null;
	}

	public void updateCursorImmediately() {
	}

	public boolean requestFocus(Component lightweightChild, boolean temporary,
								boolean focusedWindowChangeAllowed, long time, FocusEvent.Cause cause) {
		// Focus requests are always declined.
		return false;
	}

	public void createBuffers(int numBuffers, BufferCapabilities caps) throws AWTException {
		// Always throws: these peers make no flipping buffers.
		throw new AWTException("buffers are not supported");
	}

	public Image getBackBuffer() {
		return null;
	}

	public void flip(int x1, int y1, int x2, int y2, BufferCapabilities.FlipContents flipAction) {
	}

	public void reparent(ContainerPeer newContainer) {
	}

	public boolean isReparentSupported() {
		return false;
	}

	public void layout() {
	}

	public void applyShape(Region shape) {
	}

	public void setZOrder(ComponentPeer above) {
	}

	public boolean updateGraphicsData(GraphicsConfiguration gc) {
		return false;
	}
}
