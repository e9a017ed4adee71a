/*
 * Stand-in for the native library "check" that com.lk.sdk.Utils loads (the real one is not here):
 * the three functions Utils declares, each computing its answer from its arguments.
 */
#include <jni.h>

/* FNV-1a of the bytes, mixed with hashCode. */
JNIEXPORT jint JNICALL Java_com_lk_sdk_Utils_check(JNIEnv *env, jclass cls, jint hashCode, jbyteArray data) {
    unsigned int h = 2166136261u ^ (unsigned int) hashCode;
    jsize n = data ? (*env)->GetArrayLength(env, data) : 0;
    jbyte *b = n ? (*env)->GetByteArrayElements(env, data, NULL) : NULL;
    for (jsize i = 0; i < n; i++) { h ^= (unsigned char) b[i]; h *= 16777619u; }
    if (b) (*env)->ReleaseByteArrayElements(env, data, b, JNI_ABORT);
    return (jint) h;
}

/* The package name of the context, as bytes. */
JNIEXPORT jbyteArray JNICALL Java_com_lk_sdk_Utils_checkSystemInfo(JNIEnv *env, jclass cls, jobject context) {
    jmethodID m = (*env)->GetMethodID(env, (*env)->GetObjectClass(env, context), "getPackageName", "()Ljava/lang/String;");
    jstring name = (jstring) (*env)->CallObjectMethod(env, context, m);
    jsize n = (*env)->GetStringUTFLength(env, name);
    const char *s = (*env)->GetStringUTFChars(env, name, NULL);
    jbyteArray out = (*env)->NewByteArray(env, n);
    (*env)->SetByteArrayRegion(env, out, 0, n, (const jbyte *) s);
    (*env)->ReleaseStringUTFChars(env, name, s);
    return out;
}

/* The signature XORed with the four bytes of hashCode in turn. */
JNIEXPORT jbyteArray JNICALL Java_com_lk_sdk_Utils_encrypto(JNIEnv *env, jclass cls, jbyteArray signature, jint hashCode) {
    jsize n = (*env)->GetArrayLength(env, signature);
    jbyte *b = (*env)->GetByteArrayElements(env, signature, NULL);
    jbyteArray out = (*env)->NewByteArray(env, n);
    for (jsize i = 0; i < n; i++) b[i] ^= (jbyte) (hashCode >> (8 * (i % 4)));
    (*env)->SetByteArrayRegion(env, out, 0, n, b);
    (*env)->ReleaseByteArrayElements(env, signature, b, JNI_ABORT);
    return out;
}
