/*
 * Fills the caller's map with the app's version name and code, then with each declared field of
 * android.os.Build, keyed by the field's name.
 */
package com.tencent.tmgp.xiuxiandao;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Map;

public class LogTask {

	//收集设备信息：版本名、版本号和Build的各个字段
	public static void collectDeviceInfo(Context ctx, Map<String, String> map)
	{
		try {
			PackageInfo pi = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0);
			map.put("versionName", pi.versionName + "");
			map.put("versionCode", pi.versionCode + "");
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("game", "an error occured when collect package info", e);
		}
		Field[] fields = Build.class.getDeclaredFields();
		for (Field field : fields) {
			try {
				field.setAccessible(true);
				// Concatenation turns a null value into "null"; a field that cannot be read is
				// logged and skipped, so the rest still land in the map.
				map.put(field.getName(), field.get(null) + "");
			} catch (Exception e) {
				Log.e("game", "an error occured when collect crash info", e);
			}
		}
	}
}
