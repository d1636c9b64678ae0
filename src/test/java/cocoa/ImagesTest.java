/*
 * Tests the two kinds of images a peer gives. In the first, an OSXRasterImage fed by an animated
 * MemoryImageSource is drawn both before and after one pixel changes. The second test checks that
 * a peer's VolatileImage keeps what is drawn into it and has a backing image of the
 * configuration's size and color model.
 */
package cocoa;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.image.BufferedImage;
import java.awt.image.MemoryImageSource;
import java.awt.image.VolatileImage;
import java.util.Arrays;

import org.junit.Test;

import apple.awt.CGraphicsDevice;
import apple.awt.CWindow;
import apple.awt.OSXRasterImage;
import sun.awt.image.ToolkitImage;

public class ImagesTest {
    private static int drawnAt(ToolkitImage image, int x, int y) {
        // Draws the image at the origin of a fresh 4x3 ARGB target and reads one pixel, so the
        // test checks what drawing yields and not just the stored pixels.
        BufferedImage target = new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = target.createGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        return target.getRGB(x, y);
    }

    @Test
    public void toolkitImagePixelsReachWhatItDraws() {
        int[] pixels = new int[4 * 3];
        Arrays.fill(pixels, Color.RED.getRGB());
        MemoryImageSource source = new MemoryImageSource(4, 3, pixels, 0, 4);
        // Without animation, MemoryImageSource finishes the image after the first delivery and
        // ignores later newPixels calls.
        source.setAnimated(true);
        ToolkitImage image = new OSXRasterImage(source);

        assertEquals(4, image.getWidth(null));
        assertEquals(Color.RED.getRGB(), image.getBufferedImage().getRGB(1, 1));
        assertEquals(Color.RED.getRGB(), drawnAt(image, 1, 1));

        // The scan width is 4, so index 4 + 1 is the pixel at x 1, y 1.
        pixels[4 + 1] = Color.BLUE.getRGB();
        source.newPixels(1, 1, 1, 1);
        assertEquals(Color.BLUE.getRGB(), image.getBufferedImage().getRGB(1, 1));
        assertEquals(Color.BLUE.getRGB(), drawnAt(image, 1, 1));
        // The neighbour at (2, 1) stays red, so only the sent 1x1 region changed.
        assertEquals(Color.RED.getRGB(), drawnAt(image, 2, 1));
    }

    @Test
    public void volatileImageOfAPeer() {
        GraphicsConfiguration config = new CGraphicsDevice(0).getDefaultConfiguration();
        CWindow peer = CWindow.create(new Frame(config));
        VolatileImage image = peer.createVolatileImage(40, 30);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 40, 30);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getSnapshot().getRGB(5, 5));

        BufferedImage backing = ((sun.awt.image.SunVolatileImage) image).getBackupImage();
        assertEquals(40, backing.getWidth());
        assertEquals(30, backing.getHeight());
        // CGraphicsConfig gives the default ARGB model, and the backing image is expected to use
        // that same model.
        assertEquals(config.getColorModel(), backing.getColorModel());
    }
}
