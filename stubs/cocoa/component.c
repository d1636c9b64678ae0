/*
 * Stand-in for the native side of apple.awt.ComponentModel: the settings common to every native
 * control, kept in its model.
 */
#include <stdarg.h>
#include <stdint.h>
#include <stdlib.h>
#include "cocoa.h"

static jint rgb(JNIEnv *env, jobject color)
{
    if (color == NULL) return 0;
    jclass cls = (*env)->GetObjectClass(env, color);
    return (*env)->CallIntMethod(env, color, (*env)->GetMethodID(env, cls, "getRGB", "()I"));
}

static void setFont(JNIEnv *env, Model *m, jobject font)
{
    if (m->font != NULL) (*env)->DeleteGlobalRef(env, m->font);
    m->font = font == NULL ? NULL : (*env)->NewGlobalRef(env, font);
}

void initModel(JNIEnv *env, Model *m, enum Kind kind, jlong parent, jint x, jint y, jint width,
               jint height, jboolean enabled, jboolean visible, jobject font, jobject bg, jobject fg)
{
    m->kind = kind;
    m->parent = MODEL(parent);
    m->x = x; m->y = y; m->width = width; m->height = height;
    m->enabled = enabled;
    m->visible = visible;
    m->background = rgb(env, bg);
    m->foreground = rgb(env, fg);
    m->font = NULL;
    setFont(env, m, font);
}

jobject newObject(JNIEnv *env, const char *className, const char *signature, ...)
{
    jclass cls = (*env)->FindClass(env, className);
    va_list args;
    va_start(args, signature);
    jobject obj = (*env)->NewObjectV(env, cls, (*env)->GetMethodID(env, cls, "<init>", signature), args);
    va_end(args);
    return obj;
}

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return JNI_OK;
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1dispose(JNIEnv *env, jobject peer, jlong ptr)
{
    Model *m = MODEL(ptr);
    setFont(env, m, NULL);
    if (m->kind == TEXT_FIELD || m->kind == TEXT_AREA) releaseText(m);
    if (m->kind == WINDOW) releaseWindow(m);
    free(m);
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setVisible(JNIEnv *env, jobject peer, jlong ptr, jboolean b)
{
    MODEL(ptr)->visible = b;
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setEnabled(JNIEnv *env, jobject peer, jlong ptr, jboolean b)
{
    MODEL(ptr)->enabled = b;
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setBounds(JNIEnv *env, jobject peer, jlong ptr,
                                                                 jint x, jint y, jint width, jint height)
{
    Model *m = MODEL(ptr);
    m->x = x; m->y = y; m->width = width; m->height = height;
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setForeground(JNIEnv *env, jobject peer, jlong ptr, jobject c)
{
    MODEL(ptr)->foreground = rgb(env, c);
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setBackground(JNIEnv *env, jobject peer, jlong ptr, jobject c)
{
    MODEL(ptr)->background = rgb(env, c);
}

JNIEXPORT void JNICALL Java_apple_awt_ComponentModel__1setFont(JNIEnv *env, jobject peer, jlong ptr, jobject f)
{
    setFont(env, MODEL(ptr), f);
}
