/*
 * Stand-in for the cocos2d-x game's native library libgame.so (stubs/). It exports the Java
 * natives the Android side calls and writes each call, "<name> <argument>", to android.util.Log
 * under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logCall(JNIEnv *env, const char *name, jstring arg) {
    char msg[1024];
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    snprintf(msg, sizeof msg, text ? "%s %s" : "%s", name, text);
    if (text) (*env)->ReleaseStringUTFChars(env, arg, text);
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, i, (*env)->NewStringUTF(env, "game"), (*env)->NewStringUTF(env, msg));
}

JNIEXPORT void JNICALL Java_com_torlarex_penguin_DeviceUtility_tJava(JNIEnv *env, jclass c, jstring s) {
    logCall(env, "tJava", s);
}

JNIEXPORT void JNICALL Java_com_torlarex_penguin_penguin_callbackPk(JNIEnv *env, jclass c, jstring s) {
    logCall(env, "callbackPk", s);
}

JNIEXPORT void JNICALL Java_com_torlarex_penguin_penguin_callbackPkStart(JNIEnv *env, jclass c) {
    logCall(env, "callbackPkStart", NULL);
}

JNIEXPORT void JNICALL Java_com_torlarex_penguin_ValtarenPk_callbackPkIsOpen(JNIEnv *env, jclass c, jstring s) {
    logCall(env, "callbackPkIsOpen", s);
}

JNIEXPORT void JNICALL Java_com_torlarex_penguin_ValtarenPk_callbackPkReadData(JNIEnv *env, jclass c, jstring s) {
    logCall(env, "callbackPkReadData", s);
}

JNIEXPORT void JNICALL Java_com_torlarex_pay_allpay_callbackPayT(JNIEnv *env, jclass c, jstring s) {
    logCall(env, "callbackPayT", s);
}

JNIEXPORT void JNICALL Java_com_torlarex_weixin_weixin_callbackWX(JNIEnv *env, jclass c) {
    logCall(env, "callbackWX", NULL);
}
