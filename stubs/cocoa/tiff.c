/*
 * Stand-in for the native side of com.sun.imageio.plugins.tiff.TIFFImageReader: the chunks of the
 * stream are kept in one growing buffer, which libtiff reads as a TIFF file.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include <tiffio.h>
#include "cocoa.h"

typedef struct Chunk {
    unsigned char *bytes;
    toff_t length;
} Chunk;

typedef struct Decoder {
    TIFF *tiff;
    Chunk *chunk;
    toff_t offset;
} Decoder;

#define DECODER(ptr) ((Decoder *)(intptr_t)(ptr))

/* The slots that TIFFImageReader.k* name */
enum { PIXELS_WIDE, PIXELS_HIGH, ALPHA_INFO, BITS_PER_COMPONENT, BITS_PER_PIXEL, BYTES_PER_ROW };
/* The alpha infos of the native image: alpha last in each pixel, premultiplied or not. */
enum { ALPHA_NONE = 0, ALPHA_PREMULTIPLIED_LAST = 1, ALPHA_LAST = 3 };

static tsize_t readProc(thandle_t handle, tdata_t buffer, tsize_t size)
{
    Decoder *d = handle;
    toff_t left = d->chunk->length - d->offset;
    tsize_t count = (toff_t)size < left ? size : (tsize_t)left;
    memcpy(buffer, d->chunk->bytes + d->offset, count);
    d->offset += count;
    return count;
}

static tsize_t writeProc(thandle_t handle, tdata_t buffer, tsize_t size)
{
    return -1;
}

static toff_t seekProc(thandle_t handle, toff_t offset, int whence)
{
    Decoder *d = handle;
    d->offset = offset + (whence == SEEK_CUR ? d->offset : whence == SEEK_END ? d->chunk->length : 0);
    return d->offset;
}

static int closeProc(thandle_t handle)
{
    return 0;
}

static toff_t sizeProc(thandle_t handle)
{
    return ((Decoder *)handle)->chunk->length;
}

static void throwIIOException(JNIEnv *env, const char *message)
{
    (*env)->ThrowNew(env, (*env)->FindClass(env, "javax/imageio/IIOException"), message);
}

JNIEXPORT jlong JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_addChunk(JNIEnv *env, jobject reader,
                                                                                  jlong chunkPtr, jbyteArray buffer)
{
    Chunk *c = chunkPtr ? (Chunk *)(intptr_t)chunkPtr : calloc(1, sizeof(Chunk));
    jsize count = (*env)->GetArrayLength(env, buffer);
    c->bytes = realloc(c->bytes, c->length + count);
    (*env)->GetByteArrayRegion(env, buffer, 0, count, (jbyte *)c->bytes + c->length);
    c->length += count;
    return PTR(c);
}

JNIEXPORT jlong JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_createNativeDecoder(
    JNIEnv *env, jobject reader, jlong chunkPtr)
{
    Decoder *d = calloc(1, sizeof(Decoder));
    d->chunk = (Chunk *)(intptr_t)chunkPtr;
    d->tiff = TIFFClientOpen("stream", "r", d, readProc, writeProc, seekProc, closeProc, sizeProc, NULL, NULL);
    if (d->tiff == NULL) {
        free(d);
        throwIIOException(env, "not a TIFF stream");
        return 0;
    }
    return PTR(d);
}

JNIEXPORT jlong JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_releaseNativeDecoder(
    JNIEnv *env, jobject reader, jlong chunkPtr, jlong decoderPtr)
{
    Chunk *c = (Chunk *)(intptr_t)chunkPtr;
    TIFFClose(DECODER(decoderPtr)->tiff);
    free(DECODER(decoderPtr));
    free(c->bytes);
    free(c);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_getNumberOfFrames(
    JNIEnv *env, jobject reader, jlong decoderPtr)
{
    return TIFFNumberOfDirectories(DECODER(decoderPtr)->tiff);
}

JNIEXPORT void JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_getFrameInfo(
    JNIEnv *env, jobject reader, jlong decoderPtr, jint frame, jobject buffer)
{
    TIFF *tiff = DECODER(decoderPtr)->tiff;
    jint *info = (*env)->GetDirectBufferAddress(env, buffer);
    uint32_t width = 0, height = 0;
    uint16_t bitsPerSample, samplesPerPixel, extraCount = 0, *extra = NULL;
    if (!TIFFSetDirectory(tiff, frame)) {
        throwIIOException(env, "no such frame");
        return;
    }
    TIFFGetField(tiff, TIFFTAG_IMAGEWIDTH, &width);
    TIFFGetField(tiff, TIFFTAG_IMAGELENGTH, &height);
    TIFFGetFieldDefaulted(tiff, TIFFTAG_BITSPERSAMPLE, &bitsPerSample);
    TIFFGetFieldDefaulted(tiff, TIFFTAG_SAMPLESPERPIXEL, &samplesPerPixel);
    TIFFGetFieldDefaulted(tiff, TIFFTAG_EXTRASAMPLES, &extraCount, &extra);
    info[PIXELS_WIDE] = width;
    info[PIXELS_HIGH] = height;
    info[ALPHA_INFO] = extraCount == 0 ? ALPHA_NONE
        : extra[0] == EXTRASAMPLE_ASSOCALPHA ? ALPHA_PREMULTIPLIED_LAST : ALPHA_LAST;
    info[BITS_PER_COMPONENT] = bitsPerSample;
    info[BITS_PER_PIXEL] = bitsPerSample * samplesPerPixel;
    info[BYTES_PER_ROW] = TIFFScanlineSize(tiff);
}

/* Decodes the frame as premultiplied ARGB and sets it into the raster of the surface's image. */
JNIEXPORT void JNICALL Java_com_sun_imageio_plugins_tiff_TIFFImageReader_decodeFrameBytes(
    JNIEnv *env, jobject reader, jlong decoderPtr, jint frame, jobject surfaceData)
{
    TIFF *tiff = DECODER(decoderPtr)->tiff;
    uint32_t width = 0, height = 0;
    if (!TIFFSetDirectory(tiff, frame)) {
        throwIIOException(env, "no such frame");
        return;
    }
    TIFFGetField(tiff, TIFFTAG_IMAGEWIDTH, &width);
    TIFFGetField(tiff, TIFFTAG_IMAGELENGTH, &height);
    jsize count = width * height;
    uint32_t *rgba = malloc(count * sizeof(uint32_t));
    if (!TIFFReadRGBAImageOriented(tiff, width, height, rgba, ORIENTATION_TOPLEFT, 0)) {
        free(rgba);
        throwIIOException(env, "the frame could not be decoded");
        return;
    }
    jintArray pixels = (*env)->NewIntArray(env, count);
    jint *argb = (*env)->GetIntArrayElements(env, pixels, NULL);
    for (jsize i = 0; i < count; i++) {
        /* libtiff gives premultiplied RGBA, packed as ABGR */
        argb[i] = (jint)(TIFFGetA(rgba[i]) << 24 | TIFFGetR(rgba[i]) << 16 | TIFFGetG(rgba[i]) << 8 | TIFFGetB(rgba[i]));
    }
    (*env)->ReleaseIntArrayElements(env, pixels, argb, 0);
    free(rgba);

    jclass cls = (*env)->GetObjectClass(env, surfaceData);
    jobject raster = (*env)->CallObjectMethod(env, surfaceData,
        (*env)->GetMethodID(env, cls, "getRaster", "(IIII)Ljava/awt/image/Raster;"), 0, 0, width, height);
    (*env)->CallVoidMethod(env, raster,
        (*env)->GetMethodID(env, (*env)->GetObjectClass(env, raster), "setDataElements", "(IIIILjava/lang/Object;)V"),
        0, 0, width, height, pixels);
}
