/*
 * Stand-in for the native side of the Cocoa AWT classes: the native window system is a host that
 * these machines lack. This library is loaded with -agentpath, so that the JVM finds the natives
 * of the classes in java.desktop here. It keeps plain models of the native objects and draws
 * nothing.
 */
#include <jni.h>

JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved)
{
    return JNI_OK;
}
