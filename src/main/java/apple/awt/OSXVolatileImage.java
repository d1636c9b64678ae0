package apple.awt;

import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.ImageCapabilities;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import sun.awt.image.BufImgVolatileSurfaceManager;
import sun.awt.image.SunVolatileImage;
import sun.awt.image.VolatileSurfaceManager;

public class OSXVolatileImage extends SunVolatileImage {

    public OSXVolatileImage(Component comp, int width, int height) {
        super(comp, width, height);
    }

    public OSXVolatileImage(Component comp, int width, int height, Object context) {
        super(comp, width, height, context);
    }
    
    public OSXVolatileImage(GraphicsConfiguration gc, int width, int height) {
        super(gc, width, height, Transparency.OPAQUE, null);
    }

    // The platform's surface managers serve only the platform's own configurations: this image
    // lives in its backing image.
    protected VolatileSurfaceManager createSurfaceManager(Object context, ImageCapabilities caps) {
        return new BufImgVolatileSurfaceManager(this, context);
    }

    // Backing image compatible with this image's graphics configuration
    public BufferedImage getBackupImage() {
        // Sized from the current getWidth and getHeight on each call, so the backing image matches
        // this volatile image.
        return getGraphicsConfig().createCompatibleImage(getWidth(), getHeight());
    }
}
