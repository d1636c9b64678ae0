/*
 * For the tests only: what a model of the stand-in holds that no native of the peers reads back,
 * described as "name=value" pairs, through the test class cocoa.NativeModels.
 */
#include <stdint.h>
#include <stdio.h>
#include "cocoa.h"

JNIEXPORT jstring JNICALL Java_cocoa_NativeModels_describe(JNIEnv *env, jclass cls, jlong ptr)
{
    char s[512];
    Model *m = MODEL(ptr);
    int n = snprintf(s, sizeof s, "bounds=%d,%d,%d,%d enabled=%d visible=%d", m->x, m->y, m->width,
                     m->height, m->enabled, m->visible);
    if (m->kind == SCROLLER) {
        ScrollerModel *sc = SCROLLER(ptr);
        snprintf(s + n, sizeof s - n, " value=%d visibleAmount=%d minimum=%d maximum=%d line=%d page=%d",
                 sc->value, sc->visibleAmount, sc->minimum, sc->maximum, sc->lineIncrement,
                 sc->pageIncrement);
    } else if (m->kind == WINDOW) {
        WindowModel *w = WINDOW(ptr);
        n += snprintf(s + n, sizeof s - n, " title=%s resizable=%d alpha=%.2f edited=%d order=%d owner=%#llx"
                      " dialog=%d modal=%d flushes=%d maxBounds=", w->title ? w->title : "", w->resizable,
                      w->alpha, w->documentEdited, w->order, (unsigned long long)PTR(w->owner), w->dialog,
                      w->modal, w->flushes);
        if (w->hasMaximizedBounds)
            snprintf(s + n, sizeof s - n, "%d,%d,%d,%d", w->maxX, w->maxY, w->maxWidth, w->maxHeight);
        else
            snprintf(s + n, sizeof s - n, "none");
    } else {
        snprintf(s + n, sizeof s - n, " editable=%d echo=%d", TEXT(ptr)->editable, TEXT(ptr)->echoChar);
    }
    return (*env)->NewStringUTF(env, s);
}
