/*
 * Describes one CGraphicsDevice's screen. The bounds come from native code on every call, the
 * color model is always default ARGB, and the transforms are identity.
 */
package apple.awt;

import java.awt.GraphicsDevice;
import java.awt.GraphicsConfiguration;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.ColorModel;

/**
 * The configuration of a CGraphicsDevice: its screen's bounds, in 32-bit ARGB pixels.
 */
public class CGraphicsConfig extends GraphicsConfiguration {
	private final CGraphicsDevice fDevice;

	CGraphicsConfig(CGraphicsDevice device) {
		fDevice = device;
	}

	public GraphicsDevice getDevice() {
		return fDevice;
	}

	public ColorModel getColorModel() {
		return ColorModel.getRGBdefault();
	}

	public ColorModel getColorModel(int transparency) {
		// The transparency asked for is ignored, so every caller gets the same default ARGB model.
		return ColorModel.getRGBdefault();
	}

	public AffineTransform getDefaultTransform() {
		return new AffineTransform();
	}

	public AffineTransform getNormalizingTransform() {
		return new AffineTransform();
	}

	public Rectangle getBounds() {
		// Nothing is cached here; each call asks again about the device's native screen.
		return _getBounds(fDevice.getNSScreen());
	}

	private static native Rectangle _getBounds(long nsScreen);
}
