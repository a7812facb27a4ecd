/*
 * Stand-in for the publisher's platform SDK (login, payment, float view). None of that is
 * rebuilt: each call the game forwards is logged under "TSPlatform", so a run shows them.
 */
package com.tshd.platform;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class TSPlatform {
	public static void setContext(Context context) {
		log("setContext " + context.getPackageName());
	}

	public static void initPlatform(Activity activity) {
		log("initPlatform " + activity.getLocalClassName());
	}

	public static void onStart() {
		log("onStart");
	}

	public static void onResume() {
		log("onResume");
	}

	public static void onPause() {
		log("onPause");
	}

	public static void onStop() {
		log("onStop");
	}

	public static void onDestroy() {
		log("onDestroy");
	}

	public static void showFloatView(boolean show) {
		log("showFloatView " + show);
	}

	private static void log(String call) {
		Log.i("TSPlatform", call);
	}
}
