/*
 * Sets the Robolectric runner for every test that extends it, provides helpers to mount an SD
 * card, write and read files and join a tag's log messages, and deletes the saved files and the
 * app's data directories after each test.
 */
package com.tencent.tmgp.xiuxiandao;

import android.app.*;
import android.os.*;
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Collectors;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.*;

// What the tests share: the device's part, and removing what they make under /data/data.
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

	// A device answers getProcessMemoryInfo, which Robolectric leaves null.
	@Implements(ActivityManager.class)
	public static class MemoryShadow extends ShadowActivityManager {
		@Implementation
		protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
			// One blank MemoryInfo per requested pid, so a caller can index the result by each
			// pid's position.
			Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
			Arrays.setAll(infos, i -> new Debug.MemoryInfo());
			return infos;
		}
	}

	// An SD card mounted, with 2000 KB free.
	static void mountSdCard() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Robolectric's 4096-byte blocks make the 500 available blocks 2,048,000 bytes, which is
		// 2000 KB.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 500, 500);
	}

	static void write(String path, String text) throws IOException {
		new File(path).getParentFile().mkdirs();
		Files.write(Paths.get(path), text.getBytes());
	}

	static String read(String path) throws IOException {
		return new String(Files.readAllBytes(Paths.get(path)));
	}

	static String logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.joining(","));
	}

	@After
	public void deleteAppFiles() {
		// File.delete removes only files and empty directories, so the files come first and the
		// directories go from the innermost outward; a failed delete is ignored.
		for (String path : new String[] {resConfig.CODEVERSION_PATH, resConfig.SO_SAVE_PATH, resConfig.RES_CONFIG_PATH,
				resConfig.SAVE_PATH, "/data/data/com.tencent.tmgp.xiuxiandao", "/data/data", "/data"}) {
			new File(path).delete();
		}
	}
}
