/*
 * Stand-in for the box's native hardware-decoder library (libhwdec), which is not rebuilt here.
 * It gives ClientTextureView's native method a body that returns at once.
 */
#include <jni.h>

JNIEXPORT jstring JNICALL
Java_com_dorsavo_hwdec_ClientTextureView_getNativeString(JNIEnv *env, jobject thiz)
{
    return (*env)->NewStringUTF(env, "hwdec stand-in");
}
