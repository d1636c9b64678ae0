package apple.awt;

import java.awt.image.BufferedImage;

import sun.awt.image.BufImgSurfaceData;
import sun.java2d.SurfaceData;
import sun.java2d.loops.SurfaceType;

/**
 * The surface of a toolkit image's pixels. It shares their state with every surface the JDK
 * draws the image from, so that what those cache of it is refreshed when the pixels change.
 */
public class OSXOffScreenSurfaceData extends BufImgSurfaceData {

	OSXOffScreenSurfaceData(BufferedImage image, SurfaceType surfaceType) {
		// Wraps the image's own data buffer, so what is written into the image is what this
		// surface reads.
		super(image.getRaster().getDataBuffer(), image, surfaceType, 1, 1);
	}

	public static SurfaceData createData(BufferedImage image) {
		// The surface type comes from the surface the JDK would make for the same image, so
		// drawing loops match its pixel layout.
		return new OSXOffScreenSurfaceData(image, BufImgSurfaceData.createData(image).getSurfaceType());
	}

	void rasterChanged() {
		// Every change of pixels marks the surface dirty, so caches taken from the old pixels are
		// refreshed.
		markDirty();
	}

	// The JDK's one constant state, IMMUTABLE, can never be left again, and pixels that come
	// after the first draw must still reach what was cached. So the surface stays STABLE, which
	// caches keep as it is until it is marked dirty, and is marked dirty for the pixels just set.
	void markImageConstant() {
		markDirty();
	}
}
