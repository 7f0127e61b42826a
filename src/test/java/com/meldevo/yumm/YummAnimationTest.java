/*
 * Runs YummAnimation on the paused main looper with 100 ms frames, one loop by default and a
 * listener that counts finishes. idle moves the fake clock by exact milliseconds.
 */
package com.meldevo.yumm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class YummAnimationTest {
	private static final int A = R.drawable.idle_000, B = R.drawable.idle_001, C = R.drawable.idle_002;
	private final YummAnimation anim = new YummAnimation(RuntimeEnvironment.getApplication(), R.string.you_win, R.string.you_lose);
	private int finished;

	@Before
	public void setUp() {
		anim.setListener(() -> finished++);
		anim.setDelayPerFrame(100);
		anim.setLoops(1);
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	@Test
	public void playsTheLoopsThenTellsTheListenerOnce() {
		anim.setResourceList(new int[] {A, 0, C});
		anim.setLoops(2);
		anim.start();
		// Ticks come at 100, 200 and 300 ms: first frame 1 (id 0), then frame 2 (C), then the wrap
		// back to A as loop 1 of 2.
		idle(100);
		assertEquals(0, anim.getFrameId());
		idle(200);
		assertEquals(A, anim.getFrameId());
		// At 400 and 500 ms the list reaches C again. The tick at 600 ends loop 2, calls the
		// listener and leaves C on screen.
		idle(250);
		assertEquals(C, anim.getFrameId());
		assertEquals(0, finished);
		idle(50);
		assertEquals(1, finished);
		idle(1000);
		assertEquals(1, finished);
		assertEquals(C, anim.getFrameId());
	}

	@Test
	public void stopHaltsWithoutTheListenerAndForeverNeverEnds() {
		anim.setResourceList(new int[] {A, B});
		anim.start();
		idle(150);
		anim.stop();
		idle(1000);
		// The stop at 150 ms froze the list on B, and no finish was reported.
		assertEquals(B, anim.getFrameId());
		anim.setLoops(-1);
		anim.start();
		// With loops at -1, a hundred ticks pass in 10050 ms; an even count lands on A, and
		// nothing finishes.
		idle(10050);
		assertEquals(A, anim.getFrameId());
		assertEquals(0, finished);
	}

	@Test
	public void startWhileRunningBeginsTheNewList() {
		anim.setResourceList(new int[] {A, B, C});
		anim.start();
		idle(150);
		anim.setResourceList(new int[] {C, B});
		// The restart drops the old chain, so only the two-frame list counts: B at 100 ms and the
		// finish at 200 ms.
		anim.start();
		assertEquals(C, anim.getFrameId());
		idle(150);
		assertEquals(B, anim.getFrameId());
		assertEquals(0, finished);
		idle(50);
		assertEquals(1, finished);
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void drawsTheScaledMovedFrameAndMarksATouchUntilTheNextFrame() {
		anim.setBitmapSize(320, 480);
		anim.setScaleCoef(0.5f);
		anim.setDeltaY(100);
		anim.setResourceList(new int[] {A, B});
		anim.start();
		anim.touchDown(200, 400);
		Bitmap shown = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
		anim.draw(new Canvas(shown));
		// At half scale and 100 pixels down, the 320 by 480 frame covers x 0 to 160 and y 100 to
		// 340. So (80, 220) lies inside it and (80, 60) lies above it.
		assertEquals(Color.rgb(70, 160, 70), shown.getPixel(80, 220));
		assertEquals(0, shown.getPixel(80, 60));
		assertEquals(Color.YELLOW, shown.getPixel(200, 400));
		idle(100);
		shown.eraseColor(0);
		anim.draw(new Canvas(shown));
		// The tick at 100 ms cleared the touch, and (200, 400) lies outside the frame, so that
		// pixel reads as transparent.
		assertEquals(0, shown.getPixel(200, 400));
	}
}
