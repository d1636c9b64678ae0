/*
 * Acts as the AWT peer for Window, Frame and Dialog targets by creating a native window and
 * forwarding each state change to native methods keyed by fModelPtr. Creation runs through create,
 * the constructor, initPeer and initPeer(long, long), which sets default colours and font,
 * allocates a small buffer shared with the native side and passes the target's settings to
 * createNativeWindow. A flushing depth counter, guarded by fFlushingLock, lets nested
 * disableFlushing and enableFlushing calls suspend and then resume native flushing, with a rate
 * limit. The peer is kept registered for display-change callbacks on whichever screen device
 * currently holds the window.
 */
package apple.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.MenuBar;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.Window;
import java.awt.peer.DialogPeer;
import java.awt.peer.FramePeer;
import java.awt.peer.WindowPeer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.List;

import sun.awt.AWTAccessor;

/**
 * One class serves all three peer interfaces, so each target-specific setting checks the target's
 * type and falls back to a fixed value for a plain Window.
 */
public class CWindow extends ContainerModel implements WindowPeer, DialogPeer, FramePeer {
    private static final int kMinWindowWidth = 1;
    private static final int kMinWindowHeight = 1;
    /**
     * getMinimumSize returns this shared 1 by 1 size for every window, whatever its contents.
     */
    private static final Dimension kMinSize = new Dimension(kMinWindowWidth, kMinWindowHeight);
    static final int kCanFlushIndex = 0;
    static final int kIsDirtyIndex = 1;
    /**
     * Equals the number of int slots, which matches the 8 bytes allocated in initContainer.
     */
    static final int kLastIndex = 2;
    /**
     * Read once from native code in initPeer; getInsets returns this cached object and never asks
     * again.
     */
    Insets fInsets;
    /**
     * The object whose finishLazyDrawing runs before a flush; the constructor sets it to this
     * peer.
     */
    public ComponentModel fClient;
    // Shared with the native window: int slots indexed by kCanFlushIndex and kIsDirtyIndex.
    protected ByteBuffer fByteParameters;
    /**
     * An int view over fByteParameters, so put(kCanFlushIndex, ...) writes the same memory the
     * native window reads.
     */
    IntBuffer fIntParameters;

    /**
     * initPeer reads insets through fModelPtr, so it must run right after construction and before
     * anything calls getInsets.
     */
    public static CWindow create(Window target) {
        CWindow peer = new CWindow(target);
        peer.initPeer();
        return peer;
    }

    /**
     * Registers as a display-change listener on the current device; disposeImpl removes the
     * registration and displayChanged moves it when the window changes screens.
     */
    CWindow(Component component) {
        super(component);
        this.fGraphicsConfiguration = getGraphicsConfiguration();
        ((CGraphicsDevice)this.fGraphicsConfiguration.getDevice()).addDisplayChangedListener(this);

        this.fClient = this;
    }

    protected void initPeer() {
        super.initPeer();
        this.fInsets = _getInsets(this.fModelPtr);
    }

    /**
     * Deregisters from the device and releases any full-screen claim before the superclass
     * disposes the native side, while the graphics configuration can still be reached.
     */
    protected void disposeImpl() {
        CGraphicsDevice device = (CGraphicsDevice)getGraphicsConfiguration().getDevice();
        device.removeDisplayChangedListener(this);
        if (isFullScreenWindow()) {
            device.fullScreenWindowDisposed(this);
        }

        destroyBuffers();
        super.disposeImpl();
    }

    private native long _getViewPtr(long modelPtr);

    public boolean handlesWheelScrolling() {
        return false;
    }

    /**
     * The owner's peer is cast to CWindow to borrow its native pointer, and ownerPtr stays 0 when
     * there is no owner. initContainer must run first because it fills in the colours and font
     * read below and allocates fByteParameters, the last argument.
     */
    protected long initPeer(long sharedPtr, long parentPtr) {
        long ownerPtr = 0L;
        if (((Window)this.fTarget).getOwner() != null) {
            ownerPtr = ((CWindow)AWTAccessor.getComponentAccessor().getPeer(((Window)this.fTarget).getOwner())).fModelPtr;
        }

        initContainer();
        Rectangle bounds = this.fTarget.getBounds();
        CGraphicsDevice device = (CGraphicsDevice)getGraphicsConfiguration().getDevice();
        // A plain Window is neither Frame nor Dialog, so it is created undecorated and not
        // resizable.
        boolean undecorated = true;
        if ((this.fTarget instanceof Frame)) {
            undecorated = ((Frame)this.fTarget).isUndecorated();
        } else if ((this.fTarget instanceof Dialog)) {
            undecorated = ((Dialog)this.fTarget).isUndecorated();
        }

        boolean resizable = false;
        if ((this.fTarget instanceof Frame)) {
            resizable = ((Frame)this.fTarget).isResizable();
        } else if ((this.fTarget instanceof Dialog)) {
            resizable = ((Dialog)this.fTarget).isResizable();
        }

        // The extended state is sent only for a Frame, using 0 otherwise. Modality is sent only
        // for a Dialog, using false otherwise.
        return createNativeWindow(ownerPtr, bounds.x, bounds.y, bounds.width, bounds.height, this.fTarget.isEnabled(), this.fTarget.isVisible(), this.fTarget.getFont(), this.fTarget.getBackground(), this.fTarget.isBackgroundSet(), this.fTarget.getForeground(), this.fTarget.isForegroundSet(), getTitle(), (this.fTarget instanceof Frame) ? ((Frame)this.fTarget).getExtendedState() : 0, device.getNSScreen(), this.fTarget instanceof Dialog, undecorated, resizable, ((Window)this.fTarget).isFocusableWindow(), (this.fTarget instanceof Dialog) ? ((Dialog)this.fTarget).isModal() : false, this.fByteParameters);
    }

    protected native long createNativeWindow(long ownerPtr, int x, int y, int width, int height, boolean enabled, boolean visible, Font font, Color background, boolean backgroundSet, Color foreground, boolean foregroundSet, String title, int extendedState, long nsScreen, boolean isDialog, boolean undecorated, boolean resizable, boolean focusable, boolean modal, ByteBuffer byteParameters);

    protected Color getBackgroundColor() {
        return SystemColor.window;
    }

    protected String getTitle() {
        return null;
    }

    /**
     * Sets only what the target leaves unset: a black foreground, the getBackgroundColor
     * background and sDefaultFont when the font is null.
     */
    void initContainer() {
        super.initContainer();
        if (!this.fTarget.isForegroundSet()) {
            this.fTarget.setForeground(Color.black);
        }

        if (!this.fTarget.isBackgroundSet()) {
            this.fTarget.setBackground(getBackgroundColor());
        }

        if (this.fTarget.getFont() == null) {
            this.fTarget.setFont(sDefaultFont);
        }
        // Eight bytes hold two 4-byte ints. Native byte order lets the native side read them as
        // plain ints.
        this.fByteParameters = ByteBuffer.allocateDirect(8);
        this.fByteParameters.order(ByteOrder.nativeOrder());
        this.fIntParameters = this.fByteParameters.asIntBuffer();
    }

    public void mouseWheel(int modifiers) {
    }

    public void toFront() {
        toFront(this.fModelPtr, ((Window)this.fTarget).isFocusableWindow());
    }

    private native void toFront(long modelPtr, boolean focusable);

    public void toBack() {
        toBack(this.fModelPtr);
    }

    private native void toBack(long modelPtr);

    /**
     * Compares by identity against the device's current full-screen window, so it is true only for
     * that exact target.
     */
    public boolean isFullScreenWindow() {
        if (((CGraphicsDevice)getGraphicsConfiguration().getDevice()).getFullScreenWindow() == this.fTarget) {
            return true;
        }
        return false;
    }

    public void setTitle(String title) {
        _setTitle(this.fModelPtr, title);
    }

    private native void _setTitle(long modelPtr, String title);

    public void setResizable(boolean resizable) {
        _setResizable(this.fModelPtr, resizable);
    }

    private native void _setResizable(long modelPtr, boolean resizable);

    public void setState(int state) {
        _setState(this.fModelPtr, state);
    }

    private native void _setState(long modelPtr, int state);

    public int getState() {
        return _getState(this.fModelPtr);
    }

    private native int _getState(long modelPtr);

    /**
     * A null rectangle clears any maximized bounds set earlier; otherwise all four values are
     * passed as they are.
     */
    public void setMaximizedBounds(Rectangle rectangle) {
        if (rectangle == null)
            _resetMaxBounds(this.fModelPtr);
        else
            _setMaximizeBounds(this.fModelPtr, rectangle.x, rectangle.y, rectangle.width, rectangle.height);
    }

    private native void _resetMaxBounds(long modelPtr);

    private native void _setMaximizeBounds(long modelPtr, int x, int y, int width, int height);

    private native Insets _getInsets(long modelPtr);

    public Insets getInsets() {
        return this.fInsets;
    }

    public void setVisible(boolean b) {
        _setVisible(this.fModelPtr, b, ((Window)this.fTarget).isFocusableWindow(), false);
    }

    native void _setVisible(long modelPtr, boolean visible, boolean focusable, boolean flag);

    /**
     * Runs invalidate and validate through CToolkit.invokeAndWait, then makes a second call with
     * an empty runnable. Any exception is printed and swallowed, so callers never see a failure.
     */
    void dynamicallyLayoutContainer() {
        final Container cont = (Container)this.fTarget;
        try {
            CToolkit.invokeAndWait(new Runnable() {
                public void run() {
                    cont.invalidate();
                    cont.validate();
                }
            }, cont);
            CToolkit.invokeAndWait(new Runnable() {
                public void run() {
                }
            }, cont);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null while the peer holds no native model pointer, in place of calling native code
     * with 0.
     */
    public Point getLocationOnScreen() {
        if (this.fModelPtr == 0L) return null;
        return _getLocationOnScreen(this.fModelPtr);
    }

    private native Point _getLocationOnScreen(long modelPtr);

    public void requestFocus() {
        CToolkit.notImplemented();
    }

    public boolean isFocusTraversable() {
        CToolkit.notImplemented();
        return false;
    }

    public boolean isFocusable() {
        return false;
    }

    public Dimension getMinimumSize() {
        return kMinSize;
    }

    CWindow getCWindowContainer() {
        return this;
    }

    void windowUpdate() {
    }

    private native void resetGraphicsConfiguration(long modelPtr);

    public void setAlpha(float alpha) {
        _setAlpha(this.fModelPtr, alpha);
    }

    private native void _setAlpha(long modelPtr, float alpha);

    /**
     * Opacity and alpha are the same value here, so the float is forwarded unchanged.
     */
    public void setOpacity(float opacity) {
        setAlpha(opacity);
    }

    // The WindowPeer, DialogPeer and FramePeer methods of this JDK that the native window takes no
    // part in.
    public void updateAlwaysOnTopState() {
    }

    public void updateFocusableWindowState() {
    }

    public void setModalBlocked(Dialog blocker, boolean blocked) {
    }

    public void updateMinimumSize() {
    }

    public void updateIconImages() {
    }

    public void setOpaque(boolean isOpaque) {
    }

    public void updateWindow() {
    }

    public void repositionSecurityWarning() {
    }

    public void blockWindows(List<Window> windows) {
    }

    public void setMenuBar(MenuBar menuBar) {
    }

    public void setBoundsPrivate(int x, int y, int width, int height) {
    }

    /**
     * Callers receive null, not a rectangle.
     */
    public Rectangle getBoundsPrivate() {
        return null;
    }

    public void emulateActivation(boolean activate) {
    }

    public void setDocumentEdited(boolean edited) {
        _setDocumentEdited(this.fModelPtr, edited);
    }

    private native void _setDocumentEdited(long modelPtr, boolean edited);

    /**
     * A negative screen index from native code leaves the current configuration untouched.
     * Otherwise the index selects an entry of getScreenDevices, whose default configuration
     * replaces fGraphicsConfiguration before native code is told to reset. The listener moves only
     * when the device really changed, so a window that stays on one screen is never registered
     * twice.
     */
    public void displayChanged() {
        int screenIndex = getScreenIndex(this.fModelPtr);
        if (screenIndex < 0) return;
        CGraphicsDevice oldDevice = (CGraphicsDevice)getGraphicsConfiguration().getDevice();
        GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
        CGraphicsDevice newDevice = (CGraphicsDevice)ge.getScreenDevices()[screenIndex];
        this.fGraphicsConfiguration = (CGraphicsConfig)newDevice.getDefaultConfiguration();
        resetGraphicsConfiguration(this.fModelPtr);
        if (oldDevice != newDevice) {
            oldDevice.removeDisplayChangedListener(this);
            newDevice.addDisplayChangedListener(this);
        }
        super.displayChanged();
    }

    private native int getScreenIndex(long modelPtr);

    native void _flush(long modelPtr);

    class PeerDrawingLock {
        PeerDrawingLock() {
        }
    }

    public Object fPeerDrawingLock = new PeerDrawingLock();

    class PeerFlushingLock {
        PeerFlushingLock() {
        }
    }

    /**
     * Guards isFlushingAllowed, fFlushCountDepth, lastTimeFlush and the can-flush slot as one
     * unit.
     */
    Object fFlushingLock = new PeerFlushingLock();
    /**
     * Integer milliseconds between immediate flushes; for example, 30 frames per second gives 1000
     * / 30 = 33 ms.
     */
    static final long kMinFlushingPeriod = 1000L / RuntimeOptions.getCurrentOptions().LazyFlushingFPS;
    long lastTimeFlush = 0L;
    boolean isFlushingAllowed = true;
    /**
     * Zero means flushing is enabled. Each disableFlushing lowers the value and each
     * enableFlushing raises it, so it is negative while disabled.
     */
    int fFlushCountDepth = 0;

    /**
     * When flushing is allowed, pending lazy drawing is finished under the lock before returning,
     * so a caller that goes on to flush sees completed drawing.
     */
    boolean isFlushingAllowed() {
        synchronized (this.fFlushingLock) {
            if (this.isFlushingAllowed) {
                this.fClient.finishLazyDrawing();
            }
            return this.isFlushingAllowed;
        }
    }

    /**
     * Only the outermost disable, at depth 0, clears the shared slot and the flag. Two nested
     * disables take the depth from 0 to -1 to -2.
     */
    public void disableFlushing() {
        synchronized (this.fFlushingLock) {
            if (this.fFlushCountDepth == 0) {
                this.fIntParameters.put(kCanFlushIndex, 0);
                this.isFlushingAllowed = false;
            }
            this.fFlushCountDepth -= 1;
        }
    }

    /**
     * Only the enable that brings the depth back to 0 turns flushing on again. From -2, the first
     * enable reaches -1 and does nothing; the second reaches 0 and re-enables.
     */
    public void enableFlushing() {
        synchronized (this.fFlushingLock) {
            this.fFlushCountDepth += 1;
            if (this.fFlushCountDepth == 0) {
                long currentTimeMillis = System.currentTimeMillis();
                // Only flush immediately if the last flush is older than the minimum period.
                if (currentTimeMillis - this.lastTimeFlush > kMinFlushingPeriod) {
                    // lastTimeFlush is updated only on this path, so the next interval is measured
                    // from the last real flush.
                    this.lastTimeFlush = currentTimeMillis;

                    this.fClient.finishLazyDrawing();
                    this.fIntParameters.put(kCanFlushIndex, 1);
                    this.isFlushingAllowed = true;
                    _flush(this.fModelPtr);
                } else {
                    // Inside the minimum period, flushing is allowed again but no flush is forced
                    // now.
                    this.fIntParameters.put(kCanFlushIndex, 1);
                    this.isFlushingAllowed = true;
                }
            }
        }
    }

    /**
     * Writes the dirty slot directly, without taking fFlushingLock.
     */
    public void markDirty(boolean dirty) {
        this.fIntParameters.put(kIsDirtyIndex, dirty ? 1 : 0);
    }
}
