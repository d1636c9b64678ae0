package apple.awt;

import java.awt.image.ColorModel;
import java.awt.image.ImageProducer;

import sun.awt.image.ImageRepresentation;
import sun.awt.image.ToolkitImage;

/**
 * A toolkit image whose pixels live in an OSXImageRepresentation.
 */
public class OSXRasterImage extends ToolkitImage {

	public OSXRasterImage(ImageProducer producer) {
		super(producer);
	}

	protected ImageRepresentation makeImageRep() {
		// The representation is given the default ARGB color model, the same one CGraphicsConfig
		// reports.
		return new OSXImageRepresentation(this, ColorModel.getRGBdefault(), false);
	}
}
