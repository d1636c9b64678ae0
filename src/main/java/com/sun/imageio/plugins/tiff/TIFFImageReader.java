package com.sun.imageio.plugins.tiff;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.EOFException;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.imageio.IIOException;
import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;

import sun.awt.image.BufImgSurfaceData;
import sun.java2d.SurfaceData;

/**
 * ImageReader that buffers the whole TIFF stream natively and decodes each frame on first read,
 * caching frames and their info per index until reset or until a new input is set.
 */
public class TIFFImageReader extends ImageReader {
  static final boolean DEBUG = false;
  long nativeChunk;
  long decoder;
  
  final static int kChunkSize = 16384;

  final static int kPixelsWide = 0;
  final static int kPixelsHigh = 1;
  final static int kAlphaInfo  = 2;
  final static int kBitsPerComponent = 3;
  final static int kBitsPerPixel     = 4;
  final static int kBytesPerRow      = 5;
  final static int kLastFrameInfoIndex = 6;

  BufferedImage frames[];
  ByteBuffer framesInfo[];

  int nrOfFrames;

  public TIFFImageReader(ImageReaderSpi imageReaderSpi) {
    super(imageReaderSpi);
    reset();
  }

  synchronized public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata) {
    super.setInput(input, seekForwardOnly, ignoreMetadata);
    // The decoder, chunk and frames of a previous input are released, so the new input is decoded.
    if (decoder != 0) {
      decoder = releaseNativeDecoder(nativeChunk, decoder);
    }
    nativeChunk = 0;
    frames = null;
    framesInfo = null;
    nrOfFrames = 0;
  }

  public int getNumImages(boolean allowSearch) throws IOException {
    // A count of 0 means not yet queried, so a stream that yields no frames asks the decoder again
    // on each call.
    if (nrOfFrames == 0) {
      initDecoder();
      nrOfFrames = getNumberOfFrames(decoder);
    }
    return nrOfFrames;
  }

  public int getWidth(int imageIndex) throws IOException {
    initImageInfo(imageIndex);
    // Reads slot kPixelsWide; the int view keeps the native byte order the buffer was created
    // with, which matches how getFrameInfo writes it.
    return framesInfo[imageIndex].asIntBuffer().get(kPixelsWide);
  }

  public int getHeight(int imageIndex) throws IOException {
    initImageInfo(imageIndex);
    return framesInfo[imageIndex].asIntBuffer().get(kPixelsHigh);
  }

  public Iterator getImageTypes(int imageIndex) throws IOException {
    initImageInfo(imageIndex);

    List l = new ArrayList(1);

    l.add(ImageTypeSpecifier.createFromBufferedImageType(
                                        BufferedImage.TYPE_INT_ARGB_PRE));
    return l.iterator();
  }

  public IIOMetadata getStreamMetadata() throws IOException {
    return null;
  }

  public IIOMetadata getImageMetadata(int imageIndex) throws IOException {
    return null;
  }

  public BufferedImage read(int imageIndex, ImageReadParam param) 
                                                throws IOException {

    initImageInfo(imageIndex);
    if (frames == null) {
      // The cache is sized from the frame count known once initImageInfo has run; each decoded
      // frame is kept and returned again.
      frames = new BufferedImage[nrOfFrames];
    }
    if (frames[imageIndex] == null) {
      IntBuffer params = framesInfo[imageIndex].asIntBuffer();
      // The only type offered is TYPE_INT_ARGB_PRE, so the destination is always premultiplied
      // ARGB.
      frames[imageIndex] = getDestination(getDefaultReadParam(), 
                                          getImageTypes(imageIndex), 
                                          params.get(kPixelsWide), params.get(kPixelsHigh));

            
      // Before we decode frame pixels, reset destination image to fully transparent pixels
      // It will be needed when not all pixels of given frame are filled (marked transparent)
      Graphics2D graphics = frames[imageIndex].createGraphics();
      // Clear sets every covered pixel to zero, alpha included, whatever is drawn.
      graphics.setComposite(AlphaComposite.Clear);
      graphics.fillRect(0, 0, params.get(kPixelsWide), params.get(kPixelsHigh));
      graphics.dispose();
            
      decodeFrameBytes(decoder, imageIndex, BufImgSurfaceData.createData(frames[imageIndex]));
    }
    return frames[imageIndex];
  }

  /**
   * Read the TIFF data in chunks and hand it to a native tiff decoder.
   **/
  void initDecoder() throws IOException {
    if (input == null) {
      throw new IllegalStateException("input not set");
    }
    if (decoder == 0 ) {
      try {
        ImageInputStream inputStream = (ImageInputStream) input;
        inputStream.mark();

        boolean done = false;
        byte chunk[] = new byte[kChunkSize];
        while (!done) {
          long start = inputStream.getStreamPosition();
          try {
            inputStream.readFully(chunk);
          } catch (EOFException eof) {
            chunk = Arrays.copyOf(chunk, (int) (inputStream.getStreamPosition() - start));
            done = true;
          }

          // After an EOF the bytes read before it are still handed over before the loop ends, so
          // the tail of the stream reaches the native side too.
          nativeChunk = addChunk(nativeChunk, chunk);
        }
        
        // Returns the stream to where mark() was set, so later users of the input start from the
        // same position as before.
        inputStream.reset();
      } catch (IOException e) {
        // Any read failure while feeding chunks is reported as an IIOException carrying the same
        // message.
        throw new IIOException(e.getMessage());
      }
      // The decoder is built only once every chunk has been added, so it sees the whole stream.
      decoder = createNativeDecoder(nativeChunk);
    }
  }

  void initImageInfo(int imageIndex) throws IOException {
    // This also sets up the decoder, which getFrameInfo needs.
    if (nrOfFrames == 0) getNumImages(true);

    if (imageIndex < 0 || imageIndex >= nrOfFrames) {
      // Out of bounds. ImageIndex not valid.
      throw new IndexOutOfBoundsException("index out of range");
    }

    if (framesInfo == null) {
      framesInfo = new ByteBuffer[nrOfFrames];
    }
    if (framesInfo[imageIndex] == null) {
      // 4 bytes times kLastFrameInfoIndex (6) gives a 24-byte buffer holding one int per k* slot.
      framesInfo[imageIndex] = getBufferOfSize(4*kLastFrameInfoIndex); // 6 ints 
      getFrameInfo(decoder, imageIndex, framesInfo[imageIndex]);
    }
  }

  public void dispose() {
    reset();
  }

  synchronized public void reset() {
    super.reset();
    // Native handles must be released here, before nativeChunk and decoder are zeroed below, or
    // they could no longer be freed.
    if (decoder != 0) { 
      decoder = releaseNativeDecoder(nativeChunk, decoder);
    }

    if (frames != null) {
      for (int i=0; i<frames.length; i++) { 
        frames[i] = null;
      }
    }

    if (framesInfo != null) {
      for (int i=0; i<framesInfo.length; i++) {
        framesInfo[i] = null; 
      }
    }

    nativeChunk = 0;
    decoder = 0;

    frames = null;
    framesInfo = null;

    nrOfFrames = 0;
  }

  // Create a direct ByteBuffer in the given (or native) byte order
  
  static ByteBuffer getBufferOfSize(int bufferSize) {
    // Native order is used so ints written by native code read back correctly through asIntBuffer.
    return getBufferOfSize(bufferSize, ByteOrder.nativeOrder());
  }

  static ByteBuffer getBufferOfSize(int bufferSize, ByteOrder byteOrder) {
    ByteBuffer buffer = ByteBuffer.allocateDirect(bufferSize);
    buffer.order( byteOrder );
    return buffer;
  }

  private native long addChunk(long nativeChunk, byte buffer[]);
  private native long createNativeDecoder(long nativeChunk);
  private native long releaseNativeDecoder(long nativeChunk, long nativeDecoder);
  private native int getNumberOfFrames(long nativeDecoder);
  private native void getFrameInfo(long nativeDecoder, int frameIndex, ByteBuffer buffer);
  private native void decodeFrameBytes(long nativeDecoder, int frameIndex, SurfaceData surfaceData);
}
