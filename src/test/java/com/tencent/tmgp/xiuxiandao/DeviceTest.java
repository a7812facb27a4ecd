/*
 * Runs the game activity under Robolectric and checks the static queries and actions it offers:
 * second-launch and new-intent handling, device, network and SD card answers, prompts, and how
 * deleteSo and restart treat the saved native library. Each test gets a freshly set-up activity,
 * and shadows of system services supply the device's state.
 */
package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.net.*;
import android.os.*;
import android.telephony.*;
import java.io.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

// Jobs 3-8 on the running game, and the rules of the start that they rest on.
public class DeviceTest extends GameTest {
	ActivityController<feishen0415> controller;
	feishen0415 activity;

	@Before
	public void setUp() {
		// setup() takes the activity through create, start, resume and visible before each test.
		controller = Robolectric.buildActivity(feishen0415.class).setup();
		activity = controller.get();
	}

	@Test
	public void aSecondLauncherStartOverTheRunningGameFinishes() {
		// The launcher intent has ACTION_MAIN and the shadow denies being task root, the pair
		// WGPlatform.IsDifferentActivity treats as a second activity, so create alone must finish
		// it.
		ActivityController<feishen0415> second = Robolectric.buildActivity(feishen0415.class,
				activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()));
		shadowOf(second.get()).setIsTaskRoot(false);
		assertTrue(second.create().get().isFinishing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void newIntentsFromTheHallAndElsewhereGoToTheSignInCallback() {
		// Both intents, from the hall and from elsewhere, must reach handleCallback in the order
		// they were sent.
		controller.newIntent(new Intent().putExtra("platform", "hall")).newIntent(new Intent().putExtra("platform", "wechat"));
		assertEquals("handleCallback platform=hall,handleCallback platform=wechat", logs("WGPlatform"));
	}

	@Test
	public void deviceAnswers() {
		assertEquals(Build.MODEL, feishen0415.getModelName());
		assertEquals("FINGERPRINT," + Build.FINGERPRINT, feishen0415.getDeviceInfo());
		assertEquals(activity.getFilesDir().getAbsolutePath(), feishen0415.getAppPath());
		assertEquals("com.tencent.tmgp.xiuxiandao", feishen0415.getJNIPackageName());
		assertTrue(feishen0415.getSystemTotalMemorySize() > 0);
		ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
		// Before the telephony shadow has a device id the answer is "-1"; afterwards it is that
		// id.
		assertEquals("-1", feishen0415.getIMEI());
		telephony.setDeviceId("861234567890123");
		assertEquals("861234567890123", feishen0415.getIMEI());
		telephony.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		assertEquals(TelephonyManager.NETWORK_TYPE_LTE, feishen0415.getNetworkType());
	}

	@Test
	public void networkOnWifiOnMobileAndNone() {
		ShadowConnectivityManager connectivity = shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE));
		for (int type : new int[] {ConnectivityManager.TYPE_WIFI, ConnectivityManager.TYPE_MOBILE}) {
			connectivity.setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
			// Only TYPE_WIFI counts as Wi-Fi, while both types count as available.
			assertEquals(type == ConnectivityManager.TYPE_WIFI, feishen0415.networkIsWiff());
			assertTrue(feishen0415.isNetworkAvailable());
		}
		connectivity.setActiveNetworkInfo(null);
		assertFalse(feishen0415.networkIsWiff() || feishen0415.isNetworkAvailable());
	}

	@Test
	public void sdCardPathAndSizeWithAndWithoutACard() {
		// Without a mounted card the path is empty and the size is 0.
		assertEquals("", feishen0415.getSDpath());
		assertEquals(0, feishen0415.getSDcardSize());
		mountSdCard();
		assertEquals(Environment.getExternalStorageDirectory().toString(), feishen0415.getSDpath());
		assertEquals(2000, feishen0415.getSDcardSize());
	}

	@Test
	public void pushIdIsTheRegistrationIdElseWu() {
		assertEquals("wu", feishen0415.getPushID());
		activity.getSharedPreferences("jpush", Context.MODE_PRIVATE).edit().putString("registration_id", "1a0018970a").commit();
		assertEquals("1a0018970a", feishen0415.getPushID());
	}

	@Test
	public void noSdCardPromptShowsItsDialogAndNoNetLogs() {
		feishen0415.notNet();
		assertEquals("notNet--", logs("tencent"));
		feishen0415.notSDcardPrompt();
		// Idling the main looper runs any pending work on it before the latest dialog is read.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(activity.getString(R.string.SDcard), shadowOf(dialog).getMessage());
		assertEquals(activity.getString(R.string.ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
	}

	// deleteSo over a saved version, with or without an SD card and addres.db: is the saved library kept?
	static boolean savedLibraryKept(String saved, boolean card, boolean addRes) throws IOException {
		ShadowEnvironment.setExternalStorageState(card ? Environment.MEDIA_MOUNTED : Environment.MEDIA_REMOVED);
		// With no card, zero available blocks are registered as well.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, card ? 500 : 0);
		String addResPath = Environment.getExternalStorageDirectory() + resConfig.AddRes_PATH;
		// addres.db is written and then removed when addRes is false, so its presence is the only
		// other difference between calls.
		write(addResPath, "res");
		if (!addRes) {
			new File(addResPath).delete();
		}
		feishen0415.saveCodeVersion(saved);
		write(resConfig.SO_SAVE_PATH, "so");
		write(resConfig.RES_CONFIG_PATH, "plist");
		feishen0415.deleteSo();
		// With a card the stored version must become resConfig.ApkCode whether or not the library
		// stays; without one it keeps the saved value.
		assertEquals(card ? resConfig.ApkCode : saved, read(resConfig.CODEVERSION_PATH));
		// The library and the resource config must be kept or dropped together.
		assertEquals(new File(resConfig.SO_SAVE_PATH).exists(), new File(resConfig.RES_CONFIG_PATH).exists());
		return new File(resConfig.SO_SAVE_PATH).exists();
	}

	@Test
	public void deleteSoDropsTheSavedLibraryForANewVersionOrMissingRes() throws IOException {
		// With card and addres.db, version "30" is dropped and "31" kept; "31" without addres.db
		// is dropped; with no card, "30" is kept.
		assertFalse(savedLibraryKept("30", true, true));
		assertTrue(savedLibraryKept("31", true, true));
		assertFalse(savedLibraryKept("31", true, false));
		assertTrue(savedLibraryKept("30", false, true));
	}

	@Test
	public void deleteSoDropsTheSavedLibraryWhenItsVersionCannotBeRead() throws IOException {
		mountSdCard();
		// A directory at the version file's path makes that file unreadable, and that alone must
		// drop the library.
		new File(resConfig.CODEVERSION_PATH).mkdirs();
		write(resConfig.SO_SAVE_PATH, "so");
		feishen0415.deleteSo();
		assertFalse(new File(resConfig.SO_SAVE_PATH).exists());
	}

	@Test
	public void restartCopiesTheDownloadedLibraryAndSchedulesTheNextStart() throws IOException {
		mountSdCard();
		// restart must copy the library downloaded to the SD card into SO_SAVE_PATH, arm an RTC
		// alarm that reopens resConfig.mainActivity, and finish the activity.
		write(feishen0415.getSDpath() + resConfig.SO_DOWN_PATH, "new libgame");
		feishen0415.restart();
		assertEquals("new libgame", read(resConfig.SO_SAVE_PATH));
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		// ahead is measured after restart has returned, so the window from 500 to 1000 ms allows
		// for the time already spent.
		long ahead = alarm.triggerAtTime - System.currentTimeMillis();
		assertTrue(alarm.type == AlarmManager.RTC && ahead > 500 && ahead <= 1000);
		assertEquals(new ComponentName(activity.getPackageName(), resConfig.mainActivity),
				shadowOf(alarm.operation).getSavedIntent().getComponent());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void installApkViewsTheSdCardApk() {
		mountSdCard();
		feishen0415.installApkForPath(resConfig.APK_NAME_PATH);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		// The apk path is relative to external storage and is opened as a file URI with the
		// package-archive MIME type.
		assertEquals(Uri.parse("file://" + Environment.getExternalStorageDirectory() + resConfig.APK_NAME_PATH), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
	}
}
