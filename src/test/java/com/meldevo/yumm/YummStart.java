/*
 * Launches YummActivity under Robolectric with ShopServer answering version 3, then gives the
 * activity's surface callbacks a fake 320x480 surface. It then runs the main looper for about
 * three seconds of both fake and real time before reading anything. After that it prints the view
 * tree, the store button's image resource, the number of requests that reached the shop server,
 * and what ShadowYumm received. Starting the server first sets the proxy properties before the
 * activity is built, and stopping it at the end clears them again.
 */
package com.meldevo.yumm;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.meldevo.yumm.lib.ShadowYumm;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The start, not a test: launches YummActivity in Robolectric, its host here, as Android would,
 * with the shop server stand-in behind the JVM's HTTP proxy, and prints what the screen holds.
 * Run it with: mvn -B test -Dtest=YummStart
 */
@RunWith(RobolectricTestRunner.class)
public class YummStart {
	@Test
	public void start() throws Exception {
		ShopServer server = ShopServer.start(3);
		YummActivity activity = Robolectric.buildActivity(YummActivity.class).setup().get();
		// Only this loop calls surfaceCreated on the callbacks registered with the fake holder,
		// and it does so before surfaceChanged reports the 320x480 RGBA_8888 size, which is the
		// order a real surface gives.
		ShadowSurfaceView.FakeSurfaceHolder holder = ((ShadowSurfaceView) Shadow.extract(activity.surfaceView)).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 480);
		// Each round moves the paused main looper on by 100 ms of fake time, so posted and delayed
		// main-thread work runs. It then sleeps 100 ms of real time so that work on other threads
		// can finish. Thirty rounds give about three seconds of each.
		for (int i = 0; i < 30; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
			Thread.sleep(100);
		}
		System.out.println("== YummActivity screen");
		print(activity.findViewById(android.R.id.content), "");
		// getCreatedFromResId gives the resource id the button's drawable was loaded from, which
		// is turned into its entry name for printing.
		int image = shadowOf(activity.storeButton.getDrawable()).getCreatedFromResId();
		System.out.println("store button shows: " + activity.getResources().getResourceEntryName(image));
		System.out.println("shop requests: " + server.requestCount());
		// The shadow holds the objects passed to the native setters and the list of other native
		// calls, in the order they came.
		ShadowYumm engine = Shadow.extract(activity.yumm);
		System.out.println("== engine stand-in received: utils " + engine.utils.getClass().getSimpleName()
				+ ", ui " + engine.ui.getClass().getSimpleName() + ", settings (blood "
				+ engine.settings.getBoolValue("blood") + "), then " + engine.calls);
		server.stop();
	}

	/**
	 * Prints one line per view, depth first, with each child indented two spaces more than its
	 * parent. The top position adds the rounded translationY, so a slid view shows where it is
	 * drawn. A view without an id prints "(no id)", and anything neither VISIBLE nor GONE prints
	 * as invisible.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "(no id)" : view.getResources().getResourceEntryName(view.getId());
		String visibility = view.getVisibility() == View.VISIBLE ? "visible" : view.getVisibility() == View.GONE ? "gone" : "invisible";
		System.out.println(indent + id + " " + view.getClass().getSimpleName() + " " + visibility + " at "
				+ view.getLeft() + "," + (view.getTop() + Math.round(view.getTranslationY())) + " size "
				+ view.getWidth() + "x" + view.getHeight());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
