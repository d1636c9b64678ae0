/*
 * Tests the TIFF ImageReader that ImageIO gives. Two-frame files are built with the TIFF
 * ImageWriter and read back pixel by pixel. ImageIO.read is expected to give the first frame, and
 * indexed reads are expected to reach both frames and refuse index 2. The tests also check that a
 * second setInput makes the reader decode the new file, and that a read before any input is
 * refused.
 */
package cocoa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;

import org.junit.Test;

public class TIFFReaderTest {
    /**
     * Each pixel is rgb + x * 8 + (y << 16). For example, on 0xff102030 the pixel at x 2, y 1
     * becomes 0xff112040, so every pixel differs from the others.
     */
    private static BufferedImage frame(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) image.setRGB(x, y, rgb + x * 8 + (y << 16));
        }
        // The corner pixel is set to 0, which is fully transparent, so the alpha channel must also
        // round-trip.
        image.setRGB(0, 0, 0);
        return image;
    }

    private static byte[] twoFrames(BufferedImage first, BufferedImage second) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(bytes)) {
            writer.setOutput(out);
            // The writer must be prepared for a sequence before writeToSequence; endWriteSequence
            // then finishes the file.
            writer.prepareWriteSequence(null);
            writer.writeToSequence(new IIOImage(first, null, null), null);
            writer.writeToSequence(new IIOImage(second, null, null), null);
            writer.endWriteSequence();
        }
        return bytes.toByteArray();
    }

    private static void assertSamePixels(BufferedImage expected, BufferedImage actual) {
        assertEquals(expected.getWidth(), actual.getWidth());
        assertEquals(expected.getHeight(), actual.getHeight());
        for (int y = 0; y < expected.getHeight(); y++) {
            for (int x = 0; x < expected.getWidth(); x++) {
                assertEquals(expected.getRGB(x, y), actual.getRGB(x, y));
            }
        }
    }

    @Test
    public void readsEveryFrameThroughImageIO() throws IOException {
        BufferedImage first = frame(5, 3, 0xff102030);
        BufferedImage second = frame(7, 4, 0xff804020);
        byte[] tiff = twoFrames(first, second);

        // ImageIO.read gives only the first frame.
        assertSamePixels(first, ImageIO.read(new ByteArrayInputStream(tiff)));
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(tiff))) {
            ImageReader reader = ImageIO.getImageReaders(in).next();
            reader.setInput(in);
            // Passing true lets the reader search the whole file to count its frames.
            assertEquals(2, reader.getNumImages(true));
            assertEquals(7, reader.getWidth(1));
            assertEquals(4, reader.getHeight(1));
            assertSamePixels(second, reader.read(1));
            // There are only indexes 0 and 1, so index 2 is out of bounds.
            assertThrows(IndexOutOfBoundsException.class, () -> reader.read(2));
            reader.dispose();
        }
    }

    @Test
    public void aNewInputIsDecodedAfterThePrevious() throws IOException {
        BufferedImage first = frame(5, 3, 0xff102030);
        BufferedImage second = frame(7, 4, 0xff804020);
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(twoFrames(first, second)));
             ImageInputStream next = ImageIO.createImageInputStream(new ByteArrayInputStream(twoFrames(second, first)))) {
            reader.setInput(in);
            assertSamePixels(first, reader.read(0));
            // After setInput, reads come from the second file, whose frames are in the opposite
            // order.
            reader.setInput(next);
            assertSamePixels(second, reader.read(0));
            assertSamePixels(first, reader.read(1));
        } finally {
            reader.dispose();
        }
    }

    @Test
    public void readingWithNoInputIsRefused() {
        ImageReader reader = ImageIO.getImageReadersByFormatName("tiff").next();
        // A fresh reader that has no input is expected to throw IllegalStateException on read.
        assertThrows(IllegalStateException.class, () -> reader.read(0));
    }
}
