/*
 * Stand-in for the native side of apple.awt.CScrollbar: a scroller's model holds its values.
 */
#include <stdint.h>
#include <stdlib.h>
#include "cocoa.h"

JNIEXPORT jlong JNICALL Java_apple_awt_CScrollbar_createNativeScrollbar(
    JNIEnv *env, jobject peer, jlong ctx, jlong parent, jint x, jint y, jint width, jint height,
    jboolean enabled, jboolean visible, jobject bg, jboolean bgSet, jobject fg, jboolean fgSet,
    jobject cursor, jboolean vertical, jint min, jint max, jint value, jint visibleAmount,
    jint lineIncrement, jint pageIncrement)
{
    ScrollerModel *s = calloc(1, sizeof(ScrollerModel));
    initModel(env, &s->base, SCROLLER, parent, x, y, width, height, enabled, visible, NULL, bg, fg);
    s->vertical = vertical;
    s->minimum = min;
    s->maximum = max;
    s->value = value;
    s->visibleAmount = visibleAmount;
    s->lineIncrement = lineIncrement;
    s->pageIncrement = pageIncrement;
    return PTR(s);
}

/* Room for the knob and no more, across the scroller's direction. */
JNIEXPORT jobject JNICALL Java_apple_awt_CScrollbar__1getMinimumSize(JNIEnv *env, jobject peer, jlong ptr)
{
    jint along = 2 * SCROLLER_WIDTH;
    return SCROLLER(ptr)->vertical
        ? newObject(env, "java/awt/Dimension", "(II)V", SCROLLER_WIDTH, along)
        : newObject(env, "java/awt/Dimension", "(II)V", along, SCROLLER_WIDTH);
}

JNIEXPORT void JNICALL Java_apple_awt_CScrollbar__1setValues(JNIEnv *env, jobject peer, jlong ptr, jint value,
                                                             jint visibleAmount, jint min, jint max)
{
    ScrollerModel *s = SCROLLER(ptr);
    s->value = value;
    s->visibleAmount = visibleAmount;
    s->minimum = min;
    s->maximum = max;
}

JNIEXPORT void JNICALL Java_apple_awt_CScrollbar__1setLineIncrement(JNIEnv *env, jobject peer, jlong ptr, jint n)
{
    SCROLLER(ptr)->lineIncrement = n;
}

JNIEXPORT void JNICALL Java_apple_awt_CScrollbar__1setPageIncrement(JNIEnv *env, jobject peer, jlong ptr, jint n)
{
    SCROLLER(ptr)->pageIncrement = n;
}
