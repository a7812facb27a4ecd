/*
 * On every start command, a new thread collects device information into a map, posts it to
 * resConfig.BUY_SAVE_PATH and stops the service afterwards, even when the post threw;
 * START_NOT_STICKY keeps the system from restarting it.
 */
package com.tencent.tmgp.xiuxiandao;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.HashMap;

//崩溃后在后台线程把设备信息发到日志服务器，发完即停止
public class CrashService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread() {
			@Override
			public void run() {
				HashMap<String, String>map = new HashMap<String, String>();
				LogTask.collectDeviceInfo(CrashService.this, map);
				try {
					CrashHandler.submitDataByHttpClientDoPost(map, resConfig.BUY_SAVE_PATH);
				} catch (Exception e) {
					e.printStackTrace();
				}
				stopSelf();
			}
		}.start();
		return START_NOT_STICKY;
	}
}
