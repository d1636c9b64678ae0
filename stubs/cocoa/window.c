/*
 * Stand-in for the native side of apple.awt.CWindow: a window's model holds its state and
 * answers from it; flushing it only counts that it was written out.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "cocoa.h"

enum { CAN_FLUSH = 0, IS_DIRTY = 1 };  /* CWindow.kCanFlushIndex, CWindow.kIsDirtyIndex */

static jint frontOrder = 0, backOrder = 0;

static void setTitle(JNIEnv *env, WindowModel *w, jstring title)
{
    free(w->title);
    w->title = NULL;
    if (title == NULL) return;
    const char *chars = (*env)->GetStringUTFChars(env, title, NULL);
    w->title = strdup(chars);
    (*env)->ReleaseStringUTFChars(env, title, chars);
}

void releaseWindow(Model *m)
{
    free(((WindowModel *)m)->title);
}

JNIEXPORT jlong JNICALL Java_apple_awt_CWindow_createNativeWindow(
    JNIEnv *env, jobject peer, jlong ownerPtr, jint x, jint y, jint width, jint height,
    jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg,
    jboolean fgSet, jstring title, jint extendedState, jlong nsScreen, jboolean isDialog,
    jboolean undecorated, jboolean resizable, jboolean focusable, jboolean modal, jobject parameters)
{
    WindowModel *w = calloc(1, sizeof(WindowModel));
    initModel(env, &w->base, WINDOW, 0, x, y, width, height, enabled, visible, font, bg, fg);
    w->owner = WINDOW(ownerPtr);
    w->screen = (Screen *)(intptr_t)nsScreen;
    setTitle(env, w, title);
    w->state = extendedState;
    w->dialog = isDialog;
    w->undecorated = undecorated;
    w->resizable = resizable;
    w->focusable = focusable;
    w->modal = modal;
    w->alpha = 1.0f;
    w->order = ++frontOrder;
    w->parameters = (*env)->GetDirectBufferAddress(env, parameters);
    return PTR(w);
}

JNIEXPORT jobject JNICALL Java_apple_awt_CWindow__1getInsets(JNIEnv *env, jobject peer, jlong ptr)
{
    return newObject(env, "java/awt/Insets", "(IIII)V", WINDOW(ptr)->undecorated ? 0 : TITLE_BAR_HEIGHT, 0, 0, 0);
}

JNIEXPORT jobject JNICALL Java_apple_awt_CWindow__1getLocationOnScreen(JNIEnv *env, jobject peer, jlong ptr)
{
    return newObject(env, "java/awt/Point", "(II)V", MODEL(ptr)->x, MODEL(ptr)->y);
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow_toFront(JNIEnv *env, jobject peer, jlong ptr, jboolean focusable)
{
    WINDOW(ptr)->order = ++frontOrder;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow_toBack(JNIEnv *env, jobject peer, jlong ptr)
{
    WINDOW(ptr)->order = --backOrder;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setTitle(JNIEnv *env, jobject peer, jlong ptr, jstring title)
{
    setTitle(env, WINDOW(ptr), title);
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setResizable(JNIEnv *env, jobject peer, jlong ptr, jboolean b)
{
    WINDOW(ptr)->resizable = b;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setState(JNIEnv *env, jobject peer, jlong ptr, jint state)
{
    WINDOW(ptr)->state = state;
}

JNIEXPORT jint JNICALL Java_apple_awt_CWindow__1getState(JNIEnv *env, jobject peer, jlong ptr)
{
    return WINDOW(ptr)->state;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1resetMaxBounds(JNIEnv *env, jobject peer, jlong ptr)
{
    WINDOW(ptr)->hasMaximizedBounds = JNI_FALSE;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setMaximizeBounds(JNIEnv *env, jobject peer, jlong ptr,
                                                                  jint x, jint y, jint width, jint height)
{
    WindowModel *w = WINDOW(ptr);
    w->hasMaximizedBounds = JNI_TRUE;
    w->maxX = x; w->maxY = y; w->maxWidth = width; w->maxHeight = height;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setVisible(JNIEnv *env, jobject peer, jlong ptr, jboolean visible,
                                                           jboolean focusable, jboolean flag)
{
    WINDOW(ptr)->base.visible = visible;
    WINDOW(ptr)->focusable = focusable;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setAlpha(JNIEnv *env, jobject peer, jlong ptr, jfloat alpha)
{
    WINDOW(ptr)->alpha = alpha;
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1setDocumentEdited(JNIEnv *env, jobject peer, jlong ptr, jboolean b)
{
    WINDOW(ptr)->documentEdited = b;
}

JNIEXPORT jint JNICALL Java_apple_awt_CWindow_getScreenIndex(JNIEnv *env, jobject peer, jlong ptr)
{
    return screenIndex(WINDOW(ptr)->screen);
}

/* The window keeps its screen in its model; there is nothing else to reset. */
JNIEXPORT void JNICALL Java_apple_awt_CWindow_resetGraphicsConfiguration(JNIEnv *env, jobject peer, jlong ptr)
{
}

JNIEXPORT void JNICALL Java_apple_awt_CWindow__1flush(JNIEnv *env, jobject peer, jlong ptr)
{
    WindowModel *w = WINDOW(ptr);
    if (w->parameters[CAN_FLUSH]) {
        w->flushes++;
        w->parameters[IS_DIRTY] = 0;
    }
}
