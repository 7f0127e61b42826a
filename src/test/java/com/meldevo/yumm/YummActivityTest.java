/*
 * Builds YummActivity under Robolectric with the engine's shadow and a local ShopServer reporting
 * version 7. The shadow's calls list records each engine call by name. Each test follows one path
 * from the activity to the engine or to a started intent. The paths are lifecycle, surface
 * callbacks, touches, shake events, the shop button, the native game button and the reset button.
 */
package com.meldevo.yumm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;

import com.meldevo.yumm.lib.ShadowYumm;
import com.meldevo.yumm.yummi.R;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSurfaceView;

@RunWith(RobolectricTestRunner.class)
public class YummActivityTest {
	private ShopServer server;

	@Before
	public void setUp() {
		// The shop check runs its background task at once, so its result is posted right away.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		server = ShopServer.start(7);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static ShadowYumm engine(YummActivity activity) {
		return (ShadowYumm) Shadow.extract(activity.yumm);
	}

	private static YummActivity start() {
		// setup runs create, start and resume. Idling then runs what onResume posted, which is the
		// refresh and the shop result.
		YummActivity activity = Robolectric.buildActivity(YummActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void startHandsUiSettingsAndUtilsToTheEngineAndPlaysUntilPaused() {
		ActivityController<YummActivity> controller = Robolectric.buildActivity(YummActivity.class).setup();
		YummActivity activity = controller.get();
		ShadowYumm engine = engine(activity);
		// The engine keeps the activity itself as its IUtils and places its UI view under
		// mainLayout.
		assertSame(activity, engine.utils);
		assertSame(activity.findViewById(R.id.mainLayout), engine.ui.getParent());
		assertTrue(engine.settings.getBoolValue("blood"));
		controller.pause();
		// Pause reaches the engine after the single play from resume.
		assertEquals(Arrays.asList("play", "pause"), engine.calls);
	}

	@Test
	public void surfaceIsFixedAt320x480AttachedWhenChangedAndDetachedWhenDestroyed() {
		YummActivity activity = start();
		List<String> held = new ArrayList<>();
		// The proxy logs every holder call as its name plus its arguments and returns null, so the
		// test checks only which calls were made, not their effects.
		SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { SurfaceHolder.class }, (proxy, method, args) -> {
					held.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
					return null;
				});
		ShadowSurfaceView surface = Shadow.extract(activity.surfaceView);
		for (SurfaceHolder.Callback callback : surface.getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 320, 480);
			callback.surfaceDestroyed(holder);
		}
		assertTrue(held.contains("setFixedSize[320, 480]"));
		// Attach comes only after surfaceChanged and detach after surfaceDestroyed; surfaceCreated
		// alone adds nothing.
		assertEquals(Arrays.asList("play", "attachSurface", "detachSurface"), engine(activity).calls);
	}

	@Test
	public void touchesReachTheEngineAsPercentOfTheSurface() {
		YummActivity activity = start();
		View surface = activity.surfaceView;
		// A quarter of the way across and halfway down should arrive as 25 and 50.
		float x = surface.getWidth() / 4f, y = surface.getHeight() / 2f;
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP }) {
			assertTrue(surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0)));
		}
		// CANCEL is not consumed and never reaches the engine.
		assertFalse(surface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, x, y, 0)));
		assertEquals(Arrays.asList("play", "touchDown 25 50", "touchMove 25 50", "touchUp 25 50"), engine(activity).calls);
	}

	@Test
	public void fourStrongSamplesShakeTheEngineOnceUntilDestroyed() throws Exception {
		ActivityController<YummActivity> controller = Robolectric.buildActivity(YummActivity.class).setup();
		YummActivity activity = controller.get();
		SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		// Six samples alternate between 0 and 30 on x, and Thread.sleep spaces them 150 ms apart
		// in real time.
		for (int i = 0; i < 6; i++) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
					.setSensor(accelerometer).setValues(new float[] { i % 2 * 30, 0, 0 }).build());
			Thread.sleep(150);
		}
		// However many of the samples count as strong, the engine hears didShake exactly once.
		assertEquals(1, Collections.frequency(engine(activity).calls, "didShake"));
		controller.pause().stop().destroy();
		// Destroy leaves no sensor listener registered.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}

	@Test
	public void aDeviceWithoutAccelerometerStillStarts() {
		ActivityController<YummActivity> controller = Robolectric.buildActivity(YummActivity.class);
		SensorManager sensors = (SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE);
		// Registration is forced to fail before onCreate runs. The activity must still build and
		// play, and it must hold no listener.
		shadowOf(sensors).setForceListenersToFail(true);
		YummActivity activity = controller.setup().get();
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
		assertEquals(Arrays.asList("play"), engine(activity).calls);
	}

	@Test
	public void newShopVersionLightsTheStoreButtonUntilTheStoreIsOpened() {
		YummActivity activity = start();
		// Server version 7 has not been viewed yet, so the button starts lit.
		assertEquals(R.drawable.store_button_active, shadowOf(activity.storeButton.getDrawable()).getCreatedFromResId());
		activity.storeButton.performClick();
		// Opening the store records version 7 as viewed in the "Yumm" prefs.
		assertEquals(7, activity.getSharedPreferences("Yumm", 0).getLong("SHOP_VIEWED_VERSION", 0));
		assertEquals(R.drawable.store_button, shadowOf(activity.storeButton.getDrawable()).getCreatedFromResId());
		Intent shop = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, shop.getAction());
		assertEquals("http://studio.example/shop/yumm/", shop.getDataString());
	}

	@Test
	public void activityButtonOpensTheClassicGame() {
		YummActivity activity = start();
		activity.findViewById(R.id.activityButton).performClick();
		assertEquals(YummNativeActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resetBringsTheControlsBarAndTheShutterBackToZero() {
		YummActivity activity = start();
		View controls = activity.findViewById(R.id.controls), shutter = activity.findViewById(R.id.shutter);
		// Both percents start at 0, so the shutter sits a full height up and the bar sits in
		// place.
		assertEquals(-shutter.getHeight(), shutter.getTranslationY(), 0.5f);
		activity.setViewControl(50);
		activity.shutterViewControl(100);
		activity.refresh();
		// 50 percent drops the bar by half its height, and 100 percent brings the shutter down to
		// 0.
		assertEquals(controls.getHeight() / 2f, controls.getTranslationY(), 0.5f);
		assertEquals(0f, shutter.getTranslationY(), 0.5f);
		// The click must set both percents back to 0 and refresh.
		activity.findViewById(R.id.resetButton).performClick();
		assertEquals(0f, controls.getTranslationY(), 0.5f);
		assertEquals(-shutter.getHeight(), shutter.getTranslationY(), 0.5f);
	}
}
