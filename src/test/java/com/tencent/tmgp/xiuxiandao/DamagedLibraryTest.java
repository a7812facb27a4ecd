package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;

import java.io.*;
import org.junit.*;

// Job 7's next start when the saved library does not load: the bundled one takes its place.
public class DamagedLibraryTest extends GameTest {

	@Test
	public void aDamagedSavedLibraryIsDroppedForTheBundledOne() throws Exception {
		HotUpdateTest.startWithSavedLibrary("not a library".getBytes());
		assertTrue(HotUpdateTest.loadedLibraries().contains(HotUpdateTest.BUNDLED));
		assertFalse(new File(resConfig.SO_SAVE_PATH).exists() || new File(resConfig.CODEVERSION_PATH).exists());
	}
}
