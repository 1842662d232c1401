/*
 * Stand-in for libifly-hwr, the handwriting recognizer behind
 * com.iflytek.commonlibrary.utils.interfaces.RecognizeUtils: there is no recognizer here, so initialising
 * fails (-1) and recognising finds nothing (0 results).
 */
#include <jni.h>

#define HWR(name) Java_com_iflytek_commonlibrary_utils_interfaces_RecognizeUtils_##name

JNIEXPORT jint JNICALL HWR(hcrInitFromFile)(JNIEnv *env, jclass cls, jstring data) {
    return -1;
}

JNIEXPORT jint JNICALL HWR(hcrExit)(JNIEnv *env, jclass cls) {
    return 0;
}

JNIEXPORT jint JNICALL HWR(hcrRecognize)(JNIEnv *env, jclass cls, jintArray x, jintArray y, jfloatArray results,
                                         jfloat length, jfloat width) {
    return 0;
}
