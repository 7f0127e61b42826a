/*
 * Drives YummNativeActivity through touches and waits on frame ids. It reads the sound pool,
 * vibrator, dialogs and prefs, plus two private fields found by reflection. Positions are given as
 * percents of the 320 by 480 frame and mapped with the animation's own scale and offset, so the
 * same tap lands on the same spot whatever the screen size. Waits advance the main looper in 20 ms
 * steps and fail after 10 seconds without the wanted frame.
 */
package com.meldevo.yumm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class YummNativeActivityTest {
	private ActivityController<YummNativeActivity> controller;
	private YummNativeActivity activity;
	private YummAnimation anim;

	private void open() {
		controller = Robolectric.buildActivity(YummNativeActivity.class).setup();
		activity = controller.get();
		anim = (YummAnimation) ((ImageView) activity.findViewById(R.id.animation)).getDrawable();
	}

	private static void idle(int ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private void waitFor(int frameId) {
		for (int t = 0; anim.getFrameId() != frameId; t += 20) {
			assertTrue("frame not shown", t < 10000);
			idle(20);
		}
	}

	private void touch(int action, int px, int py) {
		float c = anim.getScaleCoef();
		// Example: at scale 1 and deltaY 0, (50, 50) lands at (160, 240), the middle of the frame.
		activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, px * 3.2f * c, py * 4.8f * c + anim.getDeltaY(), 0));
	}

	private void tap(int px, int py) {
		touch(MotionEvent.ACTION_DOWN, px, py);
		touch(MotionEvent.ACTION_UP, px, py);
	}

	private Object field(String name) throws Exception {
		Field f = YummNativeActivity.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(activity);
	}

	private boolean played(String sound, int count) throws Exception {
		for (int i = 1; i <= count; i++) {
			// Sounds are raw resources named with a suffix from 1 to count; any one of them having
			// played is enough.
			int id = activity.getResources().getIdentifier(sound + "_" + i, "raw", activity.getPackageName());
			if (shadowOf((SoundPool) field("mSoundPool")).wasResourcePlayed(id)) return true;
		}
		return false;
	}

	private long vibrated() {
		return shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds();
	}

	/**
	 * An opening tap, then a press inside the open mouth that must start counting at once and hold
	 * until shutting begins. The finger is left down.
	 */
	private void fingerInUntilChop() {
		tap(50, 50);
		waitFor(R.drawable.opm_idle_000);
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		assertEquals(R.drawable.counting_000, anim.getFrameId());
		waitFor(R.drawable.shuttingm_000);
	}

	private void fifthWin() {
		while (anim.getWins() % 5 != 4) anim.increaseWins();
		fingerInUntilChop();
		touch(MotionEvent.ACTION_UP, 50, 50);
		waitFor(R.drawable.youwin_000);
		waitFor(R.drawable.idle_000);
	}

	@Test
	public void opensInIdleAndHidesTheSplashAfterASecond() throws Exception {
		open();
		View splash = activity.findViewById(R.id.splashscreen);
		assertEquals(R.drawable.idle_000, anim.getFrameId());
		assertTrue(played("idle", 9));
		idle(900);
		assertEquals(View.VISIBLE, splash.getVisibility());
		assertEquals(R.drawable.idle_013, anim.getFrameId());
		idle(100);
		assertEquals(View.GONE, splash.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("Heyzap").get(0).msg.startsWith("loaded"));
	}

	@Test
	public void liftingDuringTheChopWinsStayingInBleeds() {
		open();
		fingerInUntilChop();
		touch(MotionEvent.ACTION_UP, 50, 50);
		// A tap while the mouth shuts keeps the win.
		waitFor(R.drawable.shuttingm_005);
		tap(50, 50);
		waitFor(R.drawable.youwin_000);
		// One win and no vibration: lifting before the chop ends spares the finger.
		assertEquals(1, anim.getWins());
		assertEquals(0, vibrated());
		waitFor(R.drawable.idle_000);
		fingerInUntilChop();
		// Staying in this time runs the blood frames and vibrates for 300 ms, and the win count
		// stays at 1.
		waitFor(R.drawable.blood_005);
		assertEquals(300, vibrated());
		waitFor(R.drawable.blood_013);
		assertEquals(1, anim.getWins());
	}

	@Test
	public void liftingBeforeTheChopLoses() {
		open();
		tap(50, 50);
		waitFor(R.drawable.opm_idle_000);
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		// The press keeps the open-mouth frame, and lifting there goes straight to the losing
		// transition.
		waitFor(R.drawable.opm_idle_000);
		touch(MotionEvent.ACTION_UP, 50, 50);
		assertEquals(R.drawable.om_to_youlose_000, anim.getFrameId());
		waitFor(R.drawable.youlose_000);
		assertEquals(0, anim.getWins());
	}

	@Test
	public void touchesOutsideTheMouthPointAndTheThirdClosesToIdle() throws Exception {
		open();
		tap(50, 50);
		waitFor(R.drawable.opm_idle_000);
		// x 10 is outside the mouth, so each tap points instead of entering. The third tap ends in
		// the losing transition and, 600 ms later, in state 0.
		tap(10, 50);
		assertEquals(R.drawable.pointing_000, anim.getFrameId());
		tap(10, 50);
		tap(10, 50);
		assertEquals(R.drawable.om_to_youlose_000, anim.getFrameId());
		idle(600);
		assertEquals(0, field("mCurrentState"));
	}

	@Test
	public void scratchingTheTummyLaughsThenIdles() throws Exception {
		open();
		touch(MotionEvent.ACTION_DOWN, 40, 65);
		// Five moves sweep from (40, 65) to (65, 70) across the tummy before the finger lifts.
		for (int i = 1; i <= 5; i++) touch(MotionEvent.ACTION_MOVE, 40 + 5 * i, 65 + i);
		touch(MotionEvent.ACTION_UP, 65, 70);
		assertEquals(R.drawable.necklace_000, anim.getFrameId());
		assertTrue(played("necklace", 4));
		waitFor(R.drawable.idle_000);
		// The frame is back at idle while the state is still 9; the state drops to 0 only after
		// another 1.7 seconds.
		assertEquals(9, field("mCurrentState"));
		idle(1700);
		assertEquals(0, field("mCurrentState"));
	}

	@Test
	public void helpSavesBloodAndDifficultyForTheNextStart() {
		open();
		activity.findViewById(R.id.helpButton).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		((ToggleButton) help.findViewById(R.id.toggleBlood)).performClick();
		help.findViewById(R.id.radioEasy).performClick();
		help.dismiss();
		idle(0);
		SharedPreferences prefs = activity.getSharedPreferences("yumm", 0);
		assertTrue(prefs.getBoolean("hide_blood", false) && prefs.getBoolean("easy_play", false));
		// A fresh activity reads both settings back into the dialog.
		open();
		activity.findViewById(R.id.helpButton).performClick();
		help = ShadowDialog.getLatestDialog();
		assertFalse(((ToggleButton) help.findViewById(R.id.toggleBlood)).isChecked());
		assertTrue(((RadioButton) help.findViewById(R.id.radioEasy)).isChecked());
		help.dismiss();
		fingerInUntilChop();
		waitFor(R.drawable.shuttingm_005);
		// With blood hidden, the chop still vibrates for 300 ms but goes on to the losing screen
		// instead of the blood frames.
		assertEquals(300, vibrated());
		waitFor(R.drawable.youlose_000);
	}

	@Test
	public void everyFifthWinAsksToTellFriends() {
		open();
		SharedPreferences prefs = activity.getSharedPreferences("yumm", 0);
		fifthWin();
		// Item 1 starts a share page through a VIEW intent and sets dont_tell.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertTrue(share.getDataString().startsWith("http://twitter.com/share?url="));
		assertTrue(prefs.getBoolean("dont_tell", false));
		// Clearing the prefs lets the next fifth win ask again.
		prefs.edit().clear().commit();
		fifthWin();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		// Item 0 leaves an access token in its own prefs file.
		assertNotNull(activity.getSharedPreferences("facebook", 0).getString("access_token", null));
		assertTrue(prefs.getBoolean("dont_tell", false));
		prefs.edit().clear().commit();
		fifthWin();
		assertEquals(15, anim.getWins());
		// The negative button sets dont_tell as well. After that, the twentieth win shows no new
		// dialog, so the count stays at 3.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertTrue(prefs.getBoolean("dont_tell", false));
		fifthWin();
		assertEquals(3, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void heyzapButtonChecksIn() {
		open();
		activity.findViewById(R.id.heyzapButton1).performClick();
		// The button only has to show some toast.
		assertNotNull(ShadowToast.getLatestToast());
	}

	@Test
	public void pauseStopsSoundsAndTimersAndResumeIdles() throws Exception {
		open();
		tap(50, 50);
		waitFor(R.drawable.opm_idle_000);
		controller.pause();
		int frame = anim.getFrameId();
		// Clearing the record first means any sound found later was played while paused.
		shadowOf((SoundPool) field("mSoundPool")).clearPlayed();
		idle(20000);
		assertEquals(frame, anim.getFrameId());
		assertFalse(played("openidle", 10) || played("pointing", 8));
		controller.resume();
		// Resume restarts at the idle frame with state 0, whatever was showing at pause.
		assertEquals(R.drawable.idle_000, anim.getFrameId());
		assertEquals(0, field("mCurrentState"));
	}
}
