/*
 * Stand-in for the game's native library (libgame.so, the cocos2d-x game). Each native method that
 * the Java side calls logs what it received through android.util.Log under the tag "game".
 */
#include <jni.h>
#include <stdio.h>

static void logLine(JNIEnv *env, const char *line)
{
    jclass log = (*env)->FindClass(env, "android/util/Log");
    if (log == NULL) return; /* exception pending */
    jmethodID i = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    if (i == NULL) return;
    jstring tag = (*env)->NewStringUTF(env, "game");
    jstring msg = (*env)->NewStringUTF(env, line);
    (*env)->CallStaticIntMethod(env, log, i, tag, msg);
    (*env)->DeleteLocalRef(env, tag);
    (*env)->DeleteLocalRef(env, msg);
    (*env)->DeleteLocalRef(env, log);
}

/* Copies a Java string, or "null", into buf. */
static const char *text(JNIEnv *env, jstring s, char *buf, size_t size)
{
    const char *cs = s ? (*env)->GetStringUTFChars(env, s, NULL) : NULL;
    snprintf(buf, size, "%s", cs ? cs : "null");
    if (cs) (*env)->ReleaseStringUTFChars(env, s, cs);
    return buf;
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_CarFabricBox2D_onCompletedActivityJNI(JNIEnv *env, jclass cls, jlong callback, jstring result)
{
    char s[1024], buf[1100];
    snprintf(buf, sizeof buf, "onCompletedActivityJNI(%lld, %s)", (long long)callback, text(env, result, s, sizeof s));
    logLine(env, buf);
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_CarFabricBox2D_onLocalNotifReceived(JNIEnv *env, jclass cls, jstring deeplink)
{
    char s[1024], buf[1100];
    snprintf(buf, sizeof buf, "onLocalNotifReceived(%s)", text(env, deeplink, s, sizeof s));
    logLine(env, buf);
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_MWGameCenterManager_onSignInJNI(JNIEnv *env, jclass cls, jlong callback)
{
    char buf[64];
    snprintf(buf, sizeof buf, "onSignInJNI(%lld)", (long long)callback);
    logLine(env, buf);
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_MWGameCenterManager_onSignOutJNI(JNIEnv *env, jclass cls, jlong callback)
{
    char buf[64];
    snprintf(buf, sizeof buf, "onSignOutJNI(%lld)", (long long)callback);
    logLine(env, buf);
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_jniSupersonic_onRewardedVideoAdRewarded(JNIEnv *env, jclass cls)
{
    logLine(env, "onRewardedVideoAdRewarded()");
}

JNIEXPORT void JNICALL
Java_com_midera_motorworldbikefactory_jniOB_onTransactionFinished(JNIEnv *env, jclass cls, jboolean success, jstring purchaseData, jstring signature)
{
    char data[1024], sig[1024], buf[2100];
    snprintf(buf, sizeof buf, "onTransactionFinished(%s, %s, %s)", success ? "true" : "false",
             text(env, purchaseData, data, sizeof data), text(env, signature, sig, sizeof sig));
    logLine(env, buf);
}
