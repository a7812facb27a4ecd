package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;

import android.os.*;
import java.io.*;
import java.nio.file.*;
import org.junit.*;
import org.robolectric.*;

// Job 7's next start, in a JVM of its own: the saved library is loaded at class load.
public class HotUpdateTest extends GameTest {
	static final String BUNDLED = new File("target/native/libgame.so").getAbsolutePath();

	// Starts the game with this library saved by an update of the current code version.
	static void startWithSavedLibrary(byte[] library) throws IOException {
		mountSdCard();
		write(Environment.getExternalStorageDirectory() + resConfig.AddRes_PATH, "res");
		write(resConfig.CODEVERSION_PATH, resConfig.ApkCode);
		Files.write(Paths.get(resConfig.SO_SAVE_PATH), library);
		Robolectric.buildActivity(feishen0415.class).setup();
	}

	static String loadedLibraries() throws IOException {
		return read("/proc/self/maps");
	}

	@Test
	public void theStartAfterAnUpdateLoadsTheSavedLibrary() throws IOException {
		startWithSavedLibrary(Files.readAllBytes(Paths.get(BUNDLED)));
		assertTrue(loadedLibraries().contains(resConfig.SO_SAVE_PATH));
		assertFalse(loadedLibraries().contains(BUNDLED));
	}
}
