/*
 * Holds a static context and declares the native shake callback.
 */
package com.tianshenhudong.tool;

import android.content.Context;

public class JniData {
	public static Context mContext = null;

	//摇一摇，通知游戏（在libgame.so中实现）
	public static native void nativeShake();
}
