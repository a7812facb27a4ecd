/*
 * Stand-in for the game's native library libgame.so (the Cocos2d-x game built with the NDK).
 * The build compiles it with gcc for this machine; it says when it is loaded and answers the
 * Java layer's native shake call.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT jint JNICALL JNI_OnLoad(JavaVM *vm, void *reserved)
{
	fprintf(stderr, "libgame: loaded\n");
	return JNI_VERSION_1_6;
}

JNIEXPORT void JNICALL Java_com_tianshenhudong_tool_JniData_nativeShake(JNIEnv *env, jclass cls)
{
	fprintf(stderr, "libgame: shake\n");
}
