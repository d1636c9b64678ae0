package apple.awt;

import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;

import sun.awt.DisplayChangedListener;
import sun.awt.SunDisplayChanger;

/**
 * A screen of the native window system (an NSScreen), by its index among the screens.
 */
public class CGraphicsDevice extends GraphicsDevice implements DisplayChangedListener {
	private final int fScreenIndex;
	private final long fNSScreen;
	private final CGraphicsConfig fConfig;
	private final SunDisplayChanger fDisplayChanger = new SunDisplayChanger();

	public CGraphicsDevice(int screenIndex) {
		fScreenIndex = screenIndex;
		// The native screen is looked up once, here, and kept for the life of the device.
		fNSScreen = _getNSScreen(screenIndex);
		fConfig = new CGraphicsConfig(this);
	}

	private static native long _getNSScreen(int screenIndex);

	long getNSScreen() {
		return fNSScreen;
	}

	public int getType() {
		return TYPE_RASTER_SCREEN;
	}

	public String getIDstring() {
		return "Display " + fScreenIndex;
	}

	/**
	 * A new one-element array on each call. The one configuration in it is shared with
	 * getDefaultConfiguration.
	 */
	public GraphicsConfiguration[] getConfigurations() {
		return new GraphicsConfiguration[] { fConfig };
	}

	public GraphicsConfiguration getDefaultConfiguration() {
		return fConfig;
	}

	void addDisplayChangedListener(DisplayChangedListener listener) {
		// The windows on this screen register here so that displayChanged and paletteChanged reach
		// them.
		fDisplayChanger.add(listener);
	}

	void removeDisplayChangedListener(DisplayChangedListener listener) {
		fDisplayChanger.remove(listener);
	}

	// The graphics environment tells each screen device of a change; the screen tells the windows on it.
	public void displayChanged() {
		fDisplayChanger.notifyListeners();
	}

	public void paletteChanged() {
		fDisplayChanger.notifyPaletteChanged();
	}

	// The full-screen window is going away: the screen is left to the desktop again.
	void fullScreenWindowDisposed(CWindow window) {
		setFullScreenWindow(null);
	}
}
