/*
 * Stand-in for the renderer's native library librtmap-lib, which cannot be had here: it gives
 * System.loadLibrary("rtmap-lib") its target and implements RTMapAdpterCallBack.init(), handing
 * the callback object to the Java engine stand-in (com.solrotro.core.RTMapJni) under a handle.
 * Compiled per machine by scripts/android-res.sh, so it loads on Arm and x86 alike.
 */
#include <jni.h>
#include <stdint.h>

JNIEXPORT jlong JNICALL Java_com_solrotro_core_callback_RTMapAdpterCallBack_init(JNIEnv *env, jobject thiz) {
    jobject ref = (*env)->NewGlobalRef(env, thiz);
    jlong handle = (jlong) (intptr_t) ref;
    jclass jni = (*env)->FindClass(env, "com/solrotro/core/RTMapJni");
    if (jni == NULL) {
        return 0;
    }
    jmethodID reg = (*env)->GetStaticMethodID(env, jni, "registerCallback", "(JLjava/lang/Object;)V");
    if (reg == NULL) {
        return 0;
    }
    (*env)->CallStaticVoidMethod(env, jni, reg, handle, ref);
    return handle;
}
