/*
 * Stand-in for the native side of apple.awt.CTextField and apple.awt.CTextArea: a text control's
 * model holds its text as UTF-16 with the selection, and measures with the fixed metrics of
 * cocoa.h.
 */
#include <stdint.h>
#include <stdlib.h>
#include <string.h>
#include "cocoa.h"

/* Replaces the chars in [start, end) with count chars, and puts the caret after them. */
static void splice(TextModel *t, jint start, jint end, const jchar *chars, jsize count)
{
    jsize length = t->length - (end - start) + count;
    jchar *text = malloc((length + 1) * sizeof(jchar));
    memcpy(text, t->chars, start * sizeof(jchar));
    memcpy(text + start, chars, count * sizeof(jchar));
    memcpy(text + start + count, t->chars + end, (t->length - end) * sizeof(jchar));
    free(t->chars);
    t->chars = text;
    t->length = length;
    t->selectionStart = t->selectionEnd = start + count;
}

/* Replaces [start, end) with the Java string s, or throws where the range is outside the text. */
static void edit(JNIEnv *env, TextModel *t, jstring s, jint start, jint end)
{
    if (start < 0 || end > t->length || start > end) {
        (*env)->ThrowNew(env, (*env)->FindClass(env, "java/lang/StringIndexOutOfBoundsException"),
                         "range outside the text");
        return;
    }
    const jchar *chars = (*env)->GetStringChars(env, s, NULL);
    splice(t, start, end, chars, (*env)->GetStringLength(env, s));
    (*env)->ReleaseStringChars(env, s, chars);
}

static void setText(JNIEnv *env, TextModel *t, jstring s)
{
    jint start = t->selectionStart, end = t->selectionEnd;
    edit(env, t, s, 0, t->length);
    t->selectionStart = start < t->length ? start : t->length;
    t->selectionEnd = end < t->length ? end : t->length;
}

static void selectRange(TextModel *t, jint start, jint end)
{
    t->selectionEnd = end < 0 ? 0 : end > t->length ? t->length : end;
    t->selectionStart = start < 0 ? 0 : start > t->selectionEnd ? t->selectionEnd : start;
}

static TextModel *newText(JNIEnv *env, enum Kind kind, jlong parent, jint x, jint y, jint width,
                          jint height, jboolean enabled, jboolean visible, jobject font, jobject bg,
                          jobject fg, jstring text, jboolean editable)
{
    TextModel *t = calloc(1, sizeof(TextModel));
    initModel(env, &t->base, kind, parent, x, y, width, height, enabled, visible, font, bg, fg);
    t->chars = calloc(1, sizeof(jchar));
    t->editable = editable;
    setText(env, t, text);
    return t;
}

void releaseText(Model *m)
{
    free(((TextModel *)m)->chars);
}

/* The size that shows rows lines of columns characters, inside the control's insets. */
static jobject textSize(JNIEnv *env, TextModel *t, jint rows, jint columns)
{
    jint width = columns * CHAR_WIDTH + 2 * TEXT_INSET;
    jint height = rows * LINE_HEIGHT + 2 * TEXT_INSET;
    if (t->base.kind == TEXT_AREA) {
        if (t->scrollbars == 0 || t->scrollbars == 1) width += SCROLLER_WIDTH;   /* vertical */
        if (t->scrollbars == 0 || t->scrollbars == 2) height += SCROLLER_WIDTH;  /* horizontal */
    }
    return newObject(env, "java/awt/Dimension", "(II)V", width, height);
}

/* Natives that CTextField and CTextArea both declare. */
#define TEXT_NATIVES(CLS, SELECT)                                                                   \
JNIEXPORT void JNICALL Java_apple_awt_##CLS##__1setEditable(JNIEnv *env, jobject p, jlong ptr, jboolean b) \
{ TEXT(ptr)->editable = b; }                                                                        \
JNIEXPORT jstring JNICALL Java_apple_awt_##CLS##__1getText(JNIEnv *env, jobject p, jlong ptr)        \
{ return (*env)->NewString(env, TEXT(ptr)->chars, TEXT(ptr)->length); }                             \
JNIEXPORT void JNICALL Java_apple_awt_##CLS##__1setText(JNIEnv *env, jobject p, jlong ptr, jstring s) \
{ setText(env, TEXT(ptr), s); }                                                                     \
JNIEXPORT jint JNICALL Java_apple_awt_##CLS##__1getSelectionStart(JNIEnv *env, jobject p, jlong ptr) \
{ return TEXT(ptr)->selectionStart; }                                                               \
JNIEXPORT jint JNICALL Java_apple_awt_##CLS##__1getSelectionEnd(JNIEnv *env, jobject p, jlong ptr)   \
{ return TEXT(ptr)->selectionEnd; }                                                                 \
JNIEXPORT void JNICALL Java_apple_awt_##CLS##__1##SELECT(JNIEnv *env, jobject p, jlong ptr, jint start, jint end) \
{ selectRange(TEXT(ptr), start, end); }

TEXT_NATIVES(CTextField, nSelect)
TEXT_NATIVES(CTextArea, select)

JNIEXPORT jlong JNICALL Java_apple_awt_CTextField_createNativeTextField(
    JNIEnv *env, jobject peer, jlong ctx, jlong parent, jint x, jint y, jint width, jint height,
    jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg,
    jboolean fgSet, jobject cursor, jstring text, jboolean editable, jchar echoChar)
{
    TextModel *t = newText(env, TEXT_FIELD, parent, x, y, width, height, enabled, visible, font, bg, fg,
                           text, editable);
    t->echoChar = echoChar;
    return PTR(t);
}

JNIEXPORT void JNICALL Java_apple_awt_CTextField__1setEchoChar(JNIEnv *env, jobject peer, jlong ptr, jchar c)
{
    TEXT(ptr)->echoChar = c;
}

JNIEXPORT jobject JNICALL Java_apple_awt_CTextField__1getPreferredSize(JNIEnv *env, jobject peer, jlong ptr,
                                                                       jint columns)
{
    return textSize(env, TEXT(ptr), 1, columns);
}

JNIEXPORT jlong JNICALL Java_apple_awt_CTextArea_createNativeTextArea(
    JNIEnv *env, jobject peer, jlong ctx, jlong parent, jint x, jint y, jint width, jint height,
    jboolean enabled, jboolean visible, jobject font, jobject bg, jboolean bgSet, jobject fg,
    jboolean fgSet, jobject cursor, jstring text, jboolean editable, jint scrollbars, jint start, jint end)
{
    TextModel *t = newText(env, TEXT_AREA, parent, x, y, width, height, enabled, visible, font, bg, fg,
                           text, editable);
    t->scrollbars = scrollbars;
    selectRange(t, start, end);
    return PTR(t);
}

JNIEXPORT void JNICALL Java_apple_awt_CTextArea__1setCaretPosition(JNIEnv *env, jobject peer, jlong ptr, jint pos)
{
    selectRange(TEXT(ptr), pos, pos);
}

JNIEXPORT jint JNICALL Java_apple_awt_CTextArea__1getCaretPosition(JNIEnv *env, jobject peer, jlong ptr)
{
    return TEXT(ptr)->selectionEnd;
}

/* The index of the character nearest to the point, by line and column. */
JNIEXPORT jint JNICALL Java_apple_awt_CTextArea__1getIndexAtPoint(JNIEnv *env, jobject peer, jlong ptr,
                                                                  jint x, jint y)
{
    TextModel *t = TEXT(ptr);
    jint line = (y - TEXT_INSET) / LINE_HEIGHT;
    jint column = (x - TEXT_INSET + CHAR_WIDTH / 2) / CHAR_WIDTH;
    jint i = 0;
    for (; line > 0 && i < t->length; i++) {
        if (t->chars[i] == '\n') line--;
    }
    for (; column > 0 && i < t->length && t->chars[i] != '\n'; column--) i++;
    return i;
}

/* The box of the character at index, or null where there is none. */
JNIEXPORT jobject JNICALL Java_apple_awt_CTextArea__1getCharacterBounds(JNIEnv *env, jobject peer, jlong ptr,
                                                                        jint index)
{
    TextModel *t = TEXT(ptr);
    if (index < 0 || index >= t->length) return NULL;
    jint line = 0, column = 0;
    for (jint i = 0; i < index; i++) {
        if (t->chars[i] == '\n') { line++; column = 0; } else column++;
    }
    return newObject(env, "java/awt/Rectangle", "(IIII)V", TEXT_INSET + column * CHAR_WIDTH,
                     TEXT_INSET + line * LINE_HEIGHT, CHAR_WIDTH, LINE_HEIGHT);
}

JNIEXPORT jlong JNICALL Java_apple_awt_CTextArea__1filterEvents(JNIEnv *env, jobject peer, jlong ptr, jlong mask)
{
    return mask;
}

JNIEXPORT void JNICALL Java_apple_awt_CTextArea__1insert(JNIEnv *env, jobject peer, jlong ptr, jstring s, jint pos)
{
    edit(env, TEXT(ptr), s, pos, pos);
}

JNIEXPORT void JNICALL Java_apple_awt_CTextArea__1replaceRange(JNIEnv *env, jobject peer, jlong ptr, jstring s,
                                                               jint start, jint end)
{
    edit(env, TEXT(ptr), s, start, end);
}

JNIEXPORT jobject JNICALL Java_apple_awt_CTextArea__1getPreferredSize(JNIEnv *env, jobject peer, jlong ptr,
                                                                      jint rows, jint columns)
{
    return textSize(env, TEXT(ptr), rows, columns);
}

JNIEXPORT jobject JNICALL Java_apple_awt_CTextArea__1getMinimumSize(JNIEnv *env, jobject peer, jlong ptr,
                                                                    jint rows, jint columns)
{
    return textSize(env, TEXT(ptr), rows, columns);
}
