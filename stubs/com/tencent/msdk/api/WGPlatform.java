/*
 * Stand-in for the sign-in SDK (MSDK). Sign-in itself is not rebuilt: each answer is worked out
 * from the activity or intent it is given, and each callback is logged under "WGPlatform".
 */
package com.tencent.msdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class WGPlatform {

	// A launcher start over a task that already runs the game is a second, surplus activity.
	public static boolean IsDifferentActivity(Activity activity) {
		return !activity.isTaskRoot() && Intent.ACTION_MAIN.equals(activity.getIntent().getAction());
	}

	// The hall (the platform's game centre) marks the intents it sends with platform=hall.
	public static boolean wakeUpFromHall(Intent intent) {
		return "hall".equals(intent.getStringExtra("platform"));
	}

	public static void handleCallback(Intent intent) {
		Log.i("WGPlatform", "handleCallback platform=" + intent.getStringExtra("platform"));
	}
}
