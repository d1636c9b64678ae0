package apple.awt;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ImageObserver;
import java.awt.image.WritableRaster;
import java.util.Hashtable;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.ToolkitImage;

/**
 * The instance of an OSXRasterImage which represents
 * an image that it is able to save data.  This
 * may, or may not, be backed by an OffScreenImage
 * depending on whether or not the image is a source
 * for a drawable or a destination for a drawable.
 */

public class OSXImageRepresentation extends ImageRepresentation {
    /**
     * Created in createImage; setPixels dereferences it, so pixels must not arrive before
     * createImage has run.
     */
    OSXOffScreenSurfaceData offsd = null;

	/**
	 * Set by any drawToBufImage call and never cleared, so once drawn the image stays on the
	 * rasterChanged path.
	 */
	boolean imageDrawn = false;

    public OSXImageRepresentation(ToolkitImage image, ColorModel colorModel, boolean forceCMhint) {
        super(image, colorModel, forceCMhint);
    }

    /**
     * Replace the command to create a BufferedImage from a Raster
     * and ColorModel so that we can create our persistent
     * DataBuffer representing the Image data
     */
    protected BufferedImage createImage(ColorModel cm, WritableRaster wr, boolean isAlphaPre, Hashtable properties) {
        BufferedImage img = super.createImage(cm, wr, isAlphaPre, properties);
        // Wraps the BufferedImage just built so later pixel updates can be reported to its surface
        // data.
        offsd = (OSXOffScreenSurfaceData)OSXOffScreenSurfaceData.createData(img);
        return img;
    }

	public void setPixels(int x, int y, int w, int h, ColorModel cm, byte[] byteData, int off, int scansize) {
		// Until the image has been drawn, new pixels mark it constant; after a draw they are
		// reported as a raster change instead.
		super.setPixels(x, y, w, h, cm, byteData, off, scansize);
        if(imageDrawn) offsd.rasterChanged();
        else offsd.markImageConstant();
	}

	public void setPixels(int x, int y, int w, int h, ColorModel cm, int[] intData, int off, int scansize) {
		super.setPixels(x, y, w, h, cm, intData, off, scansize);
		if(imageDrawn) offsd.rasterChanged();
		else offsd.markImageConstant();
	}

	public boolean drawToBufImage(Graphics g, ToolkitImage img, int x, int y, Color c, ImageObserver o) {
		// Flag is set before delegating, so pixels arriving during or after this draw take the
		// rasterChanged path.
		imageDrawn = true;
		return super.drawToBufImage(g, img, x, y, c, o);
	}

	public boolean drawToBufImage(Graphics g, ToolkitImage img, int x, int y, int w, int h, Color c, ImageObserver o) {
		imageDrawn = true;
		return super.drawToBufImage(g, img, x, y, w, h, c, o);
	}

	public boolean drawToBufImage(Graphics g, ToolkitImage img, int dx, int dy, int dw, int dh, int sx, int sy, int sw, int sh, Color c, ImageObserver o) {
		imageDrawn = true;
		return super.drawToBufImage(g, img, dx, dy, dw, dh, sx, sy, sw, sh, c, o);
	}

	public boolean drawToBufImage(Graphics g, ToolkitImage img, AffineTransform xform, ImageObserver o) {
		imageDrawn = true;
		return super.drawToBufImage(g, img, xform, o);
	}
}
