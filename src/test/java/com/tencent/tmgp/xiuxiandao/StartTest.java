/*
 * Launches the game activity with the launcher's intent, runs it through its lifecycle with logs
 * printed to standard output, and checks what the start leaves behind: the version file,
 * orientation, shared context, shake handler, killed processes, wake lock and the platform calls
 * in order.
 */
package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.content.pm.*;
import com.tianshenhudong.tool.JniData;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

// The README's start (jobs 1, 2): launched as Android launches it, its log on standard output.
public class StartTest extends GameTest {

	static ActivityManager.RunningAppProcessInfo process(int pid, int importance) {
		// Each process is named "p" plus its pid; only pid and importance matter to the checks.
		ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo("p" + pid, pid, null);
		info.importance = importance;
		return info;
	}

	@Test
	public void startsFromTheLauncherAndRunsItsLifecycle() throws Exception {
		ShadowLog.stream = System.out;
		mountSdCard();
		Context app = RuntimeEnvironment.getApplication();
		int me = android.os.Process.myPid();
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(
				process(me, 400), process(me + 1, 400), process(me + 2, 300), process(me + 3, 100)));
		ActivityController<feishen0415> controller = Robolectric.buildActivity(feishen0415.class,
				app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		assertEquals(resConfig.ApkCode, read(resConfig.CODEVERSION_PATH)); // saved at class load

		feishen0415 activity = controller.create().start().resume().visible().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
		assertSame(activity, JniData.mContext);
		assertNotNull(activity.mShakeHandler);
		assertTrue(ShadowProcess.wasKilled(me + 1));
		assertFalse(ShadowProcess.wasKilled(me) || ShadowProcess.wasKilled(me + 2) || ShadowProcess.wasKilled(me + 3));
		assertTrue(activity.wakeLock.isHeld());
		// Pause must release the wake lock that the resumed activity held.
		controller.windowFocusChanged(true).pause();
		assertFalse(activity.wakeLock.isHeld());
		controller.stop().destroy();
		// The order must follow the lifecycle: context and init at create, then start, resume and
		// the float view, then pause, stop and destroy.
		assertEquals("setContext com.tencent.tmgp.xiuxiandao,initPlatform feishen0415,onStart,onResume,showFloatView true,"
				+ "onPause,onStop,onDestroy", logs("TSPlatform"));
	}
}
