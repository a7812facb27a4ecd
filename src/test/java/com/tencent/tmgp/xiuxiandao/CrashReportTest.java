/*
 * Checks the reports the game sends when it crashes. Each test starts a LogServer, which points
 * the http proxy properties at itself, so the posts land in its queue; a test then polls for the
 * next report and compares its fields. The crash entry points are static methods of feishen0415,
 * and the service test drives CrashService on its own.
 */
package com.tencent.tmgp.xiuxiandao;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import java.util.*;
import java.util.concurrent.*;
import logserver.LogServer;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;

// Jobs 9 and 10: reports reach the log server's stand-in on this machine.
public class CrashReportTest extends GameTest {
	LogServer server;
	feishen0415 activity;

	@Before
	public void setUp() throws Exception {
		server = new LogServer();
		activity = Robolectric.buildActivity(feishen0415.class).setup().get();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	Map<String, String> nextReport() throws InterruptedException {
		// Blocks up to 10 seconds for the next queued report and fails the test if none came.
		Map<String, String> report = server.reports.poll(10, TimeUnit.SECONDS);
		assertNotNull("no report reached the log server", report);
		return report;
	}

	static void assertDeviceInfo(Map<String, String> report) {
		assertEquals("3.1", report.get("versionName"));
		assertEquals("31", report.get("versionCode"));
		assertEquals(Build.MODEL, report.get("MODEL"));
	}

	@Test
	public void aNativeCrashReportsThePlayerAndStartsCrashService() throws Exception {
		feishen0415.onNativeCrashed(1024, 37);
		Map<String, String> report = nextReport();
		assertEquals("1024", report.get("playerID"));
		assertEquals("37", report.get("playerGrade"));
		assertEquals(CrashService.class.getName(), shadowOf(activity).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void crashServiceSendsTheDeviceInfoAndStops() throws Exception {
		ServiceController<CrashService> service = Robolectric.buildService(CrashService.class).create().startCommand(0, 1);
		assertDeviceInfo(nextReport());
		// The service stops itself from its worker thread, so this polls 50 times at 100 ms, up to
		// five seconds.
		for (int i = 0; i < 50 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
			Thread.sleep(100);
		}
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
	}

	@Test
	public void aDownloadErrorReportsItsCodesBesideTheDeviceInfo() throws Exception {
		mountSdCard();
		feishen0415.onErrorCrashed(404, 2, 57);
		Map<String, String> report = nextReport();
		// SDcardSize 2000 matches the free space that mountSdCard registers.
		assertEquals("rescode:404, recode:2, pro:57, SDcardSize:2000", report.get("downError"));
		assertDeviceInfo(report);
	}

	@Test
	public void reportsWithTheServerDownLeaveTheGameRunning() {
		// The post fails with no server listening; the test only requires both calls to return and
		// a service to have been started.
		server.stop();
		feishen0415.onErrorCrashed(1, 2, 3);
		feishen0415.onNativeCrashed(7, 8);
		assertNotNull(shadowOf(activity).getNextStartedService());
	}
}
