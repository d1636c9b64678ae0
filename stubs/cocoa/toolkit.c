/*
 * Stand-in for the native side of apple.awt.CToolkit, CGraphicsDevice and CGraphicsConfig: the
 * screens, the run-loop mediators that block the toolkit thread, and the native views that
 * receive the messages of CocoaComponents.
 */
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include "cocoa.h"

static Screen screens[] = { { 0, 0, 1440, 900 } };

int screenIndex(Screen *screen)
{
    return screen - screens;
}

JNIEXPORT jlong JNICALL Java_apple_awt_CGraphicsDevice__1getNSScreen(JNIEnv *env, jclass cls, jint index)
{
    return index >= 0 && index < (jint)(sizeof screens / sizeof *screens) ? PTR(&screens[index]) : 0;
}

JNIEXPORT jobject JNICALL Java_apple_awt_CGraphicsConfig__1getBounds(JNIEnv *env, jclass cls, jlong nsScreen)
{
    Screen *s = (Screen *)(intptr_t)nsScreen;
    return newObject(env, "java/awt/Rectangle", "(IIII)V", s->x, s->y, s->width, s->height);
}

typedef struct Mediator {
    pthread_mutex_t lock;
    pthread_cond_t stopped;
    int stop;
} Mediator;

JNIEXPORT jlong JNICALL Java_apple_awt_CToolkit_createAWTRunLoopMediator(JNIEnv *env, jclass cls)
{
    Mediator *m = calloc(1, sizeof(Mediator));
    pthread_mutex_init(&m->lock, NULL);
    pthread_cond_init(&m->stopped, NULL);
    return PTR(m);
}

/* Runs the nested run loop: blocks until stopAWTRunLoop is called for the mediator, then frees it. */
JNIEXPORT void JNICALL Java_apple_awt_CToolkit_doAWTRunLoop(JNIEnv *env, jclass cls, jlong mediator)
{
    Mediator *m = (Mediator *)(intptr_t)mediator;
    pthread_mutex_lock(&m->lock);
    while (!m->stop) pthread_cond_wait(&m->stopped, &m->lock);
    pthread_mutex_unlock(&m->lock);
    pthread_cond_destroy(&m->stopped);
    pthread_mutex_destroy(&m->lock);
    free(m);
}

JNIEXPORT void JNICALL Java_apple_awt_CToolkit_stopAWTRunLoop(JNIEnv *env, jclass cls, jlong mediator)
{
    Mediator *m = (Mediator *)(intptr_t)mediator;
    pthread_mutex_lock(&m->lock);
    m->stop = 1;
    pthread_cond_signal(&m->stopped);
    pthread_mutex_unlock(&m->lock);
}

/* The stand-in's view takes any message and says so. */
JNIEXPORT void JNICALL Java_apple_awt_CToolkit__1sendMessage(JNIEnv *env, jclass cls, jlong nsView, jint message,
                                                             jobject obj)
{
    jclass string = (*env)->FindClass(env, "java/lang/String");
    jstring text = (*env)->CallStaticObjectMethod(env, string,
        (*env)->GetStaticMethodID(env, string, "valueOf", "(Ljava/lang/Object;)Ljava/lang/String;"), obj);
    const char *chars = (*env)->GetStringUTFChars(env, text, NULL);
    printf("NSView %#llx received message %d: %s\n", (unsigned long long)nsView, message, chars);
    fflush(stdout);
    (*env)->ReleaseStringUTFChars(env, text, chars);
}
