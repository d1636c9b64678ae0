/*
 * Stand-in for the native side of the Cocoa AWT classes: the plain models of the native objects
 * that the C files here share. Each model starts with a Model, and a Java peer holds its address.
 */
#ifndef COCOA_STAND_IN_H
#define COCOA_STAND_IN_H

#include <jni.h>

enum Kind { TEXT_FIELD, TEXT_AREA, SCROLLER, WINDOW };

typedef struct Model {
    enum Kind kind;
    struct Model *parent;           /* the model of the container, or NULL */
    jint x, y, width, height;
    jboolean enabled, visible;
    jint background, foreground;    /* ARGB */
    jobject font;                   /* global reference */
} Model;

typedef struct TextModel {
    Model base;
    jchar *chars;
    jsize length;
    jint selectionStart, selectionEnd;  /* the caret is the end of the selection */
    jboolean editable;
    jchar echoChar;                     /* text field: 0 for none */
    jint scrollbars;                    /* text area: java.awt.TextArea.SCROLLBARS_* */
} TextModel;

typedef struct ScrollerModel {
    Model base;
    jboolean vertical;
    jint minimum, maximum, value, visibleAmount, lineIncrement, pageIncrement;
} ScrollerModel;

/* The fixed metrics of the stand-in's controls, in pixels. */
enum { CHAR_WIDTH = 7, LINE_HEIGHT = 16, TEXT_INSET = 4, SCROLLER_WIDTH = 15 };

#define MODEL(ptr) ((Model *)(intptr_t)(ptr))
#define TEXT(ptr) ((TextModel *)(intptr_t)(ptr))
#define SCROLLER(ptr) ((ScrollerModel *)(intptr_t)(ptr))
#define PTR(model) ((jlong)(intptr_t)(model))

/* Fills in what every create call hands over; the Java colours may be null. */
void initModel(JNIEnv *env, Model *m, enum Kind kind, jlong parent, jint x, jint y, jint width,
               jint height, jboolean enabled, jboolean visible, jobject font, jobject bg, jobject fg);

/* Releases what a model of this kind holds beside itself. */
void releaseText(Model *m);

jobject newObject(JNIEnv *env, const char *className, const char *signature, ...);

#endif
