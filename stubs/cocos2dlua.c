/* Stand-in for the engine's native library cocos2dlua (Cocos2d-x with Lua is not rebuilt).
 * optCallback, where the engine would call Lua function func with arg, logs "func arg" through
 * android.util.Log under the tag cocos2dlua; decodeBuf gives back the first len bytes as they are. */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

JNIEXPORT void JNICALL Java_com_dorsatec_game_cailua_JniCall_optCallback(JNIEnv *env, jclass cls, jstring arg, jint func) {
    const char *text = arg ? (*env)->GetStringUTFChars(env, arg, NULL) : NULL;
    size_t size = (text ? strlen(text) : 4) + 16;
    char *line = malloc(size);
    snprintf(line, size, "%d %s", (int) func, text ? text : "null");
    if (text) {
        (*env)->ReleaseStringUTFChars(env, arg, text);
    }
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    (*env)->CallStaticIntMethod(env, log, info, (*env)->NewStringUTF(env, "cocos2dlua"), (*env)->NewStringUTF(env, line));
    free(line);
}

JNIEXPORT jstring JNICALL Java_com_dorsatec_game_cailua_JniCall_decodeBuf(JNIEnv *env, jclass cls, jbyteArray buf, jint len) {
    jsize size = (*env)->GetArrayLength(env, buf);
    if (len > size) {
        len = size;
    }
    if (len <= 0) {
        return (*env)->NewStringUTF(env, "");
    }
    char *text = calloc(len + 1, 1);
    (*env)->GetByteArrayRegion(env, buf, 0, len, (jbyte *) text);
    jstring result = (*env)->NewStringUTF(env, text);
    free(text);
    return result;
}
