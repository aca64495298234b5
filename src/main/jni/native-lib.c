/*
 * native-lib: the values App reads through JNI. They are settings of this machine, read from the
 * environment, with defaults that point at the local backend stand-in (stubs/server).
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static const char *setting(const char *name, const char *fallback) {
    const char *value = getenv(name);
    return value != NULL && value[0] != '\0' ? value : fallback;
}

static const char *server_url(void) {
    return setting("PASSENGER_SERVER_URL", "https://localhost:8443");
}

JNIEXPORT jstring JNICALL Java_ir_lorrilix_passenger_application_App_okDok(JNIEnv *env, jclass cls) {
    return (*env)->NewStringUTF(env, server_url());
}

JNIEXPORT jobjectArray JNICALL Java_ir_lorrilix_passenger_application_App_stringFromJNI(JNIEnv *env, jclass cls) {
    jobjectArray pair = (*env)->NewObjectArray(env, 2, (*env)->FindClass(env, "java/lang/String"), NULL);
    (*env)->SetObjectArrayElement(env, pair, 0, (*env)->NewStringUTF(env, setting("PASSENGER_PROJECT_HEADER", "project")));
    (*env)->SetObjectArrayElement(env, pair, 1, (*env)->NewStringUTF(env, setting("PASSENGER_PROJECT", "passenger-local")));
    return pair;
}

JNIEXPORT jstring JNICALL Java_ir_lorrilix_passenger_application_App_ms(JNIEnv *env, jclass cls) {
    char url[1024];
    snprintf(url, sizeof url, "%s/map/style.json", server_url());
    return (*env)->NewStringUTF(env, setting("PASSENGER_MAP_STYLE", url));
}

JNIEXPORT jstring JNICALL Java_ir_lorrilix_passenger_application_App_salamDadash(JNIEnv *env, jobject app) {
    return (*env)->NewStringUTF(env, setting("PASSENGER_SOCKET_SECRET", "local-socket-secret"));
}
