/*
 * Drives ShopUpdateChecker against a local ShopServer that reports a version number. Background
 * tasks run inline, and the main looper's clock moves in whole minutes. The traces pin down a
 * check at start and one repeat within 241 minutes. They also show about an hour's wait after a
 * failed check and about a quarter hour without a network. The listener is called only for a
 * version neither seen before nor marked viewed.
 */
package com.meldevo.yumm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class ShopUpdateCheckerTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ShopServer server;
	/**
	 * Shared by every checker a test starts, so counts add up across restarts.
	 */
	private int notified;

	@Before
	public void setUp() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = ShopServer.start(7);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private ShopUpdateChecker startChecker() {
		ShopUpdateChecker checker = new ShopUpdateChecker(app);
		checker.setListener(() -> notified++);
		checker.start();
		// Runs the check that start posted, without moving the clock.
		pass(0);
		return checker;
	}

	private static void pass(long minutes) {
		shadowOf(Looper.getMainLooper()).idleFor(minutes, TimeUnit.MINUTES);
	}

	@Test
	public void notifiesOncePerVersionAndNeverForTheViewedOne() {
		ShopUpdateChecker checker = startChecker();
		assertEquals(1, notified);
		pass(241);
		assertEquals(2, server.requestCount());
		assertEquals(1, notified);
		checker.markViewed();
		checker.stop();
		// The new checker still treats version 7 as viewed, so the mark outlives the instance that
		// set it.
		startChecker();
		assertEquals(1, notified);
		server.setVersion(8);
		pass(241);
		assertEquals(2, notified);
	}

	@Test
	public void retriesAfterAnHourOnAFailureAndAfterAQuarterWithoutNetwork() {
		server.setErrorStatus(500);
		startChecker();
		pass(59);
		assertEquals(1, server.requestCount());
		// Status 200 with a body that is not a number.
		server.setErrorStatus(200);
		pass(2);
		assertEquals(2, server.requestCount());
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		pass(60);
		shadowOf(cm).setActiveNetworkInfo(network);
		pass(13);
		assertEquals(2, server.requestCount());
		pass(2);
		assertEquals(3, server.requestCount());
		assertEquals(0, notified);
	}

	@Test
	public void startNeedsAListenerAndStopEndsTheChain() {
		assertThrows(IllegalArgumentException.class, () -> new ShopUpdateChecker(app).start());
		// A stop and start before the pending check keeps a single chain.
		ShopUpdateChecker checker = startChecker();
		checker.stop();
		checker.start();
		pass(241);
		// Three requests in all, spread across the first start, the restart and 241 minutes.
		assertEquals(3, server.requestCount());
		checker.stop();
		pass(600);
		assertEquals(3, server.requestCount());
	}
}
