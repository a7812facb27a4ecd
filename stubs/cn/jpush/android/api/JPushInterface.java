/*
 * Stand-in for the push service (JPush). No push server registers this device here, so the
 * registration id is the one stored under "registration_id" in the "jpush" preferences, else "".
 */
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	public static String getRegistrationID(Context context) {
		return context.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("registration_id", "");
	}
}
