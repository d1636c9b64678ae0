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

typedef struct Screen {
    jint x, y, width, height;
} Screen;

typedef struct WindowModel {
    Model base;
    struct WindowModel *owner;
    Screen *screen;
    char *title;                    /* UTF-8, or NULL */
    jint state;                     /* java.awt.Frame's extended state */
    jboolean hasMaximizedBounds;
    jint maxX, maxY, maxWidth, maxHeight;
    jboolean dialog, undecorated, resizable, focusable, modal, documentEdited;
    jfloat alpha;
    jint order;                     /* front to back: the highest is in front */
    jint *parameters;               /* the ints that CWindow shares: can-flush, is-dirty */
    jint flushes;                   /* how many times the window was written out */
} WindowModel;

/* The fixed metrics of the stand-in's controls, in pixels. */
enum { CHAR_WIDTH = 7, LINE_HEIGHT = 16, TEXT_INSET = 4, SCROLLER_WIDTH = 15, TITLE_BAR_HEIGHT = 22 };

#define MODEL(ptr) ((Model *)(intptr_t)(ptr))
#define TEXT(ptr) ((TextModel *)(intptr_t)(ptr))
#define SCROLLER(ptr) ((ScrollerModel *)(intptr_t)(ptr))
#define WINDOW(ptr) ((WindowModel *)(intptr_t)(ptr))
#define PTR(model) ((jlong)(intptr_t)(model))

/* Fills in what every create call hands over; the Java colours may be null. */
void initModel(JNIEnv *env, Model *m, enum Kind kind, jlong parent, jint x, jint y, jint width,
               jint height, jboolean enabled, jboolean visible, jobject font, jobject bg, jobject fg);

/* Release what a model of their kind holds beside itself. */
void releaseText(Model *m);
void releaseWindow(Model *m);

/* The index of a screen among the stand-in's screens. */
int screenIndex(Screen *screen);

jobject newObject(JNIEnv *env, const char *className, const char *signature, ...);

#endif
