/*
 * Runs a full-screen touch game in which an animated figure opens its mouth, the player puts a
 * finger in, and the round is won only by lifting the finger while the mouth snaps shut. Two
 * integer codes drive it: mCurrentAnimation names the running frame sequence and selects the next
 * step when YummAnimation calls finishedAnimation, while mCurrentState selects how touch events
 * are handled. Game timers are posted on mHandler with this activity as token, and chatter sound
 * callbacks with the SoundPool as token, so each group can be cancelled without the other. Game
 * settings, the share opt-out and a Facebook session are kept in SharedPreferences.
 */
package com.meldevo.yumm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.ToggleButton;

import com.adwhirl.AdWhirlLayout;
import com.adwhirl.AdWhirlManager;
import com.adwhirl.AdWhirlTargeting;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.heyzap.sdk.HeyzapLib;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

/**
 * Also registers itself as the animation's finish listener and as the AdWhirl layout's callback
 * target.
 */
public class YummNativeActivity extends Activity implements FrameAnimationListener, AdWhirlLayout.AdWhirlInterface {
	private static final int IMAGE_WIDTH = 320;
	private static final int IMAGE_HEIGHT = 480;
	/**
	 * scratchCount is compared with > after incrementing, so the fifth counted tummy move in one
	 * touch starts the tickle.
	 */
	private static final int SCRATCHES_TO_TICKLE = 4;
	/**
	 * After a win, the total wins is tested against this modulus, so the 5th, 10th, 15th win and
	 * so on open the share prompt unless the player opted out.
	 */
	private static final int TELL_FRIENDS_AFTER_WINS = 5;

	final String YUMM_PREFS_NAME = "yumm";
	final String PREF_DONT_TELL = "dont_tell";
	final String PREF_HIDE_BLOOD = "hide_blood";
	final String PREF_EASY_PLAY = "easy_play";

	/**
	 * Frame delay in milliseconds, the same unit doShutMouth derives from 1000; 67 ms is about 15
	 * frames per second.
	 */
	public static final int DELAY_DEFAULT = 67;

	private boolean hideBlood;
	private boolean easyPlay;

	private YummAnimation mAnimation;

	/**
	 * State codes: 0 idle with mouth shut, 1 opening, 2 open and waiting for a finger, 3 finger in
	 * and waiting for the snap, 4 snapping, 5 outcome decided, 6 closing after the third pointing
	 * cycle, 7 counting with finger in, 8 tickled, 9 finishing the laugh.
	 */
	private int mCurrentState;

	// current animation started
	private int mCurrentAnimation;

	private int[] idleAnimation;
	private int[] closeMouthAnimation;
	private int[] youLoseAnimation;
	private int[] youLoseWithBloodAnimation;
	private int[] youWinAnimation;
	private int[] countingAnimation;
	private int[] openIdleAnimation;
	private int[] openMouthAnimation;
	private int[] pointMouthAnimation;
	private int[] chopAnimation;
	private int[] shutMouthAnimation;
	private int[] tickleAnimation;
	private int[] chopAndLoseAnimation;

	private SoundPool mSoundPool;
	/** map with the sound IDs of all loaded sounds */
	private HashMap<Integer, Integer> mSoundPoolMap;
	/**
	 * Estimated play length in ms per sound index; initSounds fills indices 0 to 63 and playSound
	 * uses it to time the next chatter sound.
	 */
	private int[] soundDurations = new int[100];

	// true if the finger is in the mouth
	private boolean mFingerIn;

	/**
	 * Counts doPointMouth calls since the last idle; the third call closes the mouth and returns
	 * to idle instead of pointing again.
	 */
	private int mPointed = 0;

	/**
	 * Hit areas in percent of the 320 by 480 image, the units onTouchEvent computes; Rect.contains
	 * includes the left and top edges and excludes right and bottom. The tummy area sits lower
	 * while the mouth is open.
	 */
	private Rect mouthRect = new Rect(34, 32, 66, 71);
	private Rect tummyOpenRect = new Rect(33, 72, 78, 92);
	private Rect tummyCloseRect = new Rect(33, 58, 78, 78);

	private Handler mHandler = new Handler();

	/**
	 * Distinct tummy moves in the current touch; reset on every touch down.
	 */
	private int scratchCount;
	/**
	 * Round outcome: cleared on a touch down in state 2 and set true only by a release during the
	 * snap.
	 */
	private boolean win;

	/**
	 * Set on the first onCreate so the setup block runs once per instance.
	 */
	private boolean loaded = false;
	/**
	 * True from onPause to onResume; blocks new sounds and keeps animation and sound callbacks
	 * from advancing the game.
	 */
	private boolean paused = false;

	/**
	 * Last touch position, so a move event that reports the same position is not counted as a
	 * scratch.
	 */
	private Point lastMove = new Point(0,0);

	/**
	 * Stream ID of the last started sound, or -1 when none, so the next playSound can stop it.
	 */
	private int prevSound = -1;

	private int width;
	private int height;
	private MediaPlayer backgroundMediaPlayer = null;

	private ImageView splash;

	private static final int STOPSPLASH = 0;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!loaded) {
        	loaded = true;
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        	loadSettings();
        	AdWhirlManager.setConfigExpireTimeout(300 * 1000); //5min
        	AdWhirlTargeting.setTestMode(false);
        	setContentView(R.layout.main);
        	AdWhirlLayout adWhirlLayout = findViewById(R.id.adwhirl);
            // Ad area capped at 320 by 52 density-independent pixels, converted to pixels; at
            // density 1.5 that is 480 by 78.
            int diWidth = 320;
            int diHeight = 52;
            final float scale = getResources().getDisplayMetrics().density;
            adWhirlLayout.setMaxWidth((int)(diWidth * scale));
            adWhirlLayout.setMaxHeight((int)(diHeight * scale));
            loadAnimations();
            initSounds();

            View helpButton = findViewById(R.id.helpButton);
            helpButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showInfo();
				}
			});

            ImageButton heyzap = findViewById(R.id.heyzapButton1);
            heyzap.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					HeyzapLib.checkin(YummNativeActivity.this);
				}
			});

            ImageView image = findViewById(R.id.animation);
            mAnimation = new YummAnimation(this, R.string.you_win, R.string.you_lose);
            mAnimation.setContext(this);
            mAnimation.setListener(this);
            mAnimation.setBitmapSize(IMAGE_WIDTH, IMAGE_HEIGHT);

            Display display = getWindowManager().getDefaultDisplay();
            width = display.getWidth();
            height = display.getHeight();

            image.setImageDrawable(mAnimation);

            // Posting defers the first idle round and the splash timer to the UI message queue,
            // after this setup has finished.
            image.post(new Starter());

            splash = findViewById(R.id.splashscreen);

            // Fits the image to the screen width; deltaY is the image's vertical offset, which
            // onTouchEvent subtracts from y. Example 480 by 800: coef 1.5, newHeight 720, deltaY
            // 80. Example 480 by 640: newHeight 720, deltaY -80, convertedHeight 426, overflow 54
            // exceeds 45, so deltaY += 67, giving -13.
            float coef = (float)width / IMAGE_WIDTH;
            int newHeight = (int)(IMAGE_HEIGHT * coef);
            int deltaY = height - newHeight;
            if (newHeight > height) {
            	// scaled image is taller than the screen
            	int convertedHeight = (int)((float)height / coef);
            	// The upward correction is capped at 45 image pixels scaled by coef; a smaller
            	// overflow is added back in full, e.g. height 700 gives -20 + 21 = 1.
            	if (IMAGE_HEIGHT - convertedHeight > 45) {
            		deltaY += (int)(45 * coef);
            	} else {
            		deltaY += (int)((IMAGE_HEIGHT - convertedHeight) * coef);
            	}
            }
            mAnimation.setScaleCoef(coef);
            mAnimation.setDeltaY(deltaY);
        }
    }

	@Override
	protected void onPause()
	{
		super.onPause();
		paused = true;
		// Stopping the animation, both timer groups and the current sound leaves nothing pending
		// while the activity is in the background.
		stopBackgroundMusic();
		mAnimation.stop();
		clearTimers();
		stopSounds();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Frees all loaded sounds; the pool cannot play after this.
		mSoundPool.release();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		paused = false;
		// Every resume restarts from idle, so a round cut off by a pause is dropped; this also
		// runs right after the first onCreate.
		doIdle();
		playBackgroundMusic();
	}

	private void loadSettings() {
		// Restore preferences
	    SharedPreferences settings = getSharedPreferences(YUMM_PREFS_NAME, MODE_PRIVATE);
	    // Both settings default to false, meaning blood shown and hard timing.
	    hideBlood = settings.getBoolean(PREF_HIDE_BLOOD, false);
	    easyPlay = settings.getBoolean(PREF_EASY_PLAY, false);
	}

	private void saveSettings() {
		// Save preferences
		SharedPreferences settings = getSharedPreferences(YUMM_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_HIDE_BLOOD, hideBlood);
		editor.putBoolean(PREF_EASY_PLAY, easyPlay);

		// commit writes synchronously before returning.
		editor.commit();
	}

	private void loadAnimations() {
        // Each call turns a name pattern and an inclusive index range into drawable IDs, e.g.
        // idle_%03d from 0 to 23 gives idle_000 to idle_023, 24 frames.
        idleAnimation = generateAnimation("idle_%03d", 0, 23);
        closeMouthAnimation = generateAnimation("om_to_youlose_%03d", 0, 7);
        countingAnimation = generateAnimation("counting_%03d", 0, 25);
        openIdleAnimation = generateAnimation("opm_idle_%03d", 0, 7);
        openMouthAnimation = generateAnimation("openmouth_%03d", 0, 20);
        pointMouthAnimation = generateAnimation("pointing_%03d", 0, 17);
        // The shuttingm frames are split: 0 to 4 form the snap whose speed decides the round, 5 to
        // 12 close without blood, and blood frames 5 to 12 replace them on the bloody loss.
        chopAnimation = generateAnimation("shuttingm_%03d", 0, 4);
        chopAndLoseAnimation = generateAnimation("blood_%03d", 5, 12);
        shutMouthAnimation = generateAnimation("shuttingm_%03d", 5, 12);
        youLoseAnimation = generateAnimation("youlose_%03d", 0, 76);
        // Blood frames 13 to 23 followed by youlose frames 13 to 76, 11 + 64 = 75 frames, so the
        // lose sequence continues from the bloody close.
        youLoseWithBloodAnimation = generateAnimation(generateAnimation(
        		"blood_%03d", 13, 23),"youlose_%03d", 13, 76);
        youWinAnimation = generateAnimation("youwin_%03d", 0, 75);
        tickleAnimation = generateAnimation("necklace_%03d", 0, 57);
	}

	/**
	 * Returns the byte count the raw resource stream reports as available, or 0 if opening or
	 * reading throws.
	 */
	private int getResourceSize(int resID) {
		int size = 0;
		InputStream stream = null;
		try {
		    stream = getResources().openRawResource(resID);
		    size = stream.available();
		    stream.close();
		} catch (Exception e) {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException ex) {

				}
			}
		} finally {
		    if (stream!=null) {
		    	try {
					stream.close();
				} catch (IOException e) {

				}
		    }
		}
		return size;

	}

	private void initSounds() {
		// Up to four streams at once on the music stream, but playSound stops the previous stream
		// first, so normally one sound is heard.
		mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		// Hardware volume keys then adjust the music stream while this activity is in front.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mSoundPoolMap = new HashMap<Integer, Integer>();
		// Array order fixes the indices the play helpers use: 0-8 idle, 9-13 open mouth, 14-23
		// open idle, 24-31 pointing, 32-36 counting, 37-44 shutting, 45-49 close mouth, 50-54 win,
		// 55-59 lose, 60-63 necklace.
		int []sounds = {
				R.raw.idle_1,
				R.raw.idle_2,
				R.raw.idle_3,
				R.raw.idle_4,
				R.raw.idle_5,
				R.raw.idle_6,
				R.raw.idle_7,
				R.raw.idle_8,
				R.raw.idle_9,
				R.raw.openmouth_1,
				R.raw.openmouth_2,
				R.raw.openmouth_3,
				R.raw.openmouth_4,
				R.raw.openmouth_5,
				R.raw.openidle_1,
				R.raw.openidle_2,
				R.raw.openidle_3,
				R.raw.openidle_4,
				R.raw.openidle_5,
				R.raw.openidle_6,
				R.raw.openidle_7,
				R.raw.openidle_8,
				R.raw.openidle_9,
				R.raw.openidle_10,
				R.raw.pointing_1,
				R.raw.pointing_2,
				R.raw.pointing_3,
				R.raw.pointing_4,
				R.raw.pointing_5,
				R.raw.pointing_6,
				R.raw.pointing_7,
				R.raw.pointing_8,
				R.raw.counting_1,
				R.raw.counting_2,
				R.raw.counting_3,
				R.raw.counting_4,
				R.raw.counting_5,
				R.raw.shuttingmouth_1,
				R.raw.shuttingmouth_2,
				R.raw.shuttingmouth_3,
				R.raw.shuttingmouth_4,
				R.raw.shuttingmouth_5,
				R.raw.shuttingmouth_6,
				R.raw.shuttingmouth_7,
				R.raw.shuttingmouth_8,
				R.raw.closemouth_1,
				R.raw.closemouth_2,
				R.raw.closemouth_3,
				R.raw.closemouth_4,
				R.raw.closemouth_5,
				R.raw.win_1,
				R.raw.win_2,
				R.raw.win_3,
				R.raw.win_4,
				R.raw.win_5,
				R.raw.youlose_1,
				R.raw.youlose_2,
				R.raw.youlose_3,
				R.raw.youlose_4,
				R.raw.youlose_5,
				R.raw.necklace_1,
				R.raw.necklace_2,
				R.raw.necklace_3,
				R.raw.necklace_4,
		};
		// The bound matches the 64 entries above; adding a sound means changing it and the
		// helpers' ranges together.
		for (int i = 0; i<64; i++) {
			// Index i maps to the pool's sound ID; loading is asynchronous, so early plays may get
			// stream 0. The duration estimate gives, e.g., 1000 * 33110 / 16555 = 2000 ms.
			mSoundPoolMap.put(i, mSoundPool.load(this, sounds[i], 1));
			// duration in ms estimated from the resource size
			soundDurations[i] = 1000 * getResourceSize(sounds[i])/16555;
		}

	}

	private void stopSounds() {
		if (prevSound != -1) {
        	mSoundPool.stop(prevSound);
        	prevSound = -1;
        }
		// Cancels only callbacks posted with the pool as token, the pending chatter, leaving game
		// timers alone.
		mHandler.removeCallbacksAndMessages(mSoundPool);
	}

	/**
	 * Plays background music. Music is not used at this moment.
	 */
	public void playBackgroundMusic() {
	}

	public void stopBackgroundMusic() {
	}

	public void playSound(int sound) {
		playSound(sound, false);
	}
	/**
	 * Each call replaces the sound before it. With withCallback, didFinishSound runs 50 ms after
	 * the estimated end and picks another random sound if idle or open idle is still showing,
	 * which keeps chatter going until the animation changes.
	 */
	public void playSound(int sound, boolean withCallback) {
		stopSounds();

		if (!paused) {
			float volume = getVolume();
			// SoundPool.play returns 0 when the sound isn't ready; prevSound then holds 0.
			int stream = mSoundPool.play(mSoundPoolMap.get(sound), volume, volume, 1, 0, 1f);
            prevSound = stream;
            if (stream == 0) System.err.println("Sound not ready");
            if (withCallback) {
            	mHandler.postAtTime(mDidFinishSound, mSoundPool, SystemClock.uptimeMillis() + soundDurations[sound] + 50); //50ms delay
            }
		}
	}

	/**
	 * Plays pool sounds at the music stream's relative level, e.g. level 6 of 15 gives 0.4; both
	 * values are floats, so the ratio isn't truncated.
	 */
	private float getVolume() {
		AudioManager mgr = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		float streamVolumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
		float streamVolumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		float volume = streamVolumeCurrent / streamVolumeMax;
		return volume;
	}

	private void playIdle() {
		// (int)(Math.random() * 9) yields 0 to 8; the helpers below shift such a range into their
		// own slice of the sound indices.
		playSound((int)(Math.random() * 9) + 0, true);
	}

	private void playOpenMouth() {
		playSound((int)(Math.random() * 5) + 9);
	}

	private void playFinishLaughing1() {
		// Always index 0, the first idle sound, with no chatter callback.
		playSound(0);
	}

	private void playOpenIdle() {
		playSound((int)(Math.random() * 10) + 14, true);
	}

	private void playCloseMouth() {
		playSound((int)(Math.random() * 5) + 45);
	}

	private void playPoint() {
		playSound((int)(Math.random() * 8) + 24);
	}

	private void playShut() {
		playSound((int)(Math.random() * 8) + 37);
	}

	private void playWin() {
		playSound((int)(Math.random() * 5) + 50);
	}

	private void playLose() {
		playSound((int)(Math.random() * 5) + 55);
	}

	private void playCount() {
		playSound((int)(Math.random() * 5) + 32);
	}

	private void playLaughing() {
		playSound((int)(Math.random() * 4) + 60);
	}


	// Create runnable for posting
	final Runnable mDidFinishSound = new Runnable() {
       public void run() {
    	   didFinishSound();
       }
    };

	/**
	 * Only idle (0) and open idle (2) continue the chatter chain; any other animation lets it end.
	 */
	private void didFinishSound() {
		if (!paused) {
	        switch (mCurrentAnimation) {
			case 0: // idle
				playIdle();
				break;
			case 2: // open idle
				playOpenIdle();
				break;
			}
		}
	}

	private void clearTimers() {
		// Removes everything posted with this activity as token, the open-mouth and shut-mouth
		// timers.
		mHandler.removeCallbacksAndMessages(this);
	}

    final Runnable mDoOpenMouth = new Runnable() {
        public void run() {
        	doOpenMouth();
        }
    };

    /**
     * Starts a round: idle frames loop until the open-mouth timer fires 2000 to 7999 ms later; the
     * pointing count and finger flag reset.
     */
    private void doIdle() {
    	// Clearing first keeps an older open- or shut-mouth timer from firing into the new round.
    	clearTimers();
		mCurrentAnimation = 0;
    	mCurrentState = 0;
    	playIdle();
    	mAnimation.setResourceList(idleAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(-1); // loop forever
    	mAnimation.start();
    	mPointed = 0;
    	mFingerIn = false;
    	mHandler.postAtTime(mDoOpenMouth, this, SystemClock.uptimeMillis() + (int)(2000 + Math.random() * 6000));
    }

    /**
     * Plays the idle frames once under state 9; when they end, finishedAnimation sees state 9 and
     * calls doIdle, which posts the open-mouth timer.
     */
    private void doFinishLaughing() {
    	clearTimers();
		mCurrentAnimation = 0;
    	mCurrentState = 9;
    	playFinishLaughing1();
    	mAnimation.setResourceList(idleAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    }

    private void doOpenMouth() {
    	// Guards against a second trigger, such as a release in idle while the timer is still
    	// pending, restarting an opening already running.
    	if (mCurrentAnimation != 1) {
	    	mCurrentAnimation = 1;
	    	mCurrentState = 1;
	    	mAnimation.setResourceList(openMouthAnimation);
	    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
	    	mAnimation.setLoops(1);
	    	mAnimation.start();
	    	playOpenMouth();
    	}
    }

    // finished opening mouth
    private void didOpenMouth() {
    	clearTimers();
    	mCurrentAnimation = 2;
    	mCurrentState = 2;
    	mAnimation.setResourceList(openIdleAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	// Loops 2 to 5 times; if no touch comes, the end of these loops leads to doPointMouth.
    	mAnimation.setLoops((int)(Math.random() * 4 + 2));
    	mAnimation.start();
    	playOpenIdle();
    }

    /**
     * Reached when open-idle loops run out or a touch lands outside the mouth. The first two calls
     * play pointing, after which finishedAnimation reopens via didOpenMouth; the third closes the
     * mouth under state 6, which leads back to idle with no loss. The pointing branch leaves
     * mCurrentState unchanged.
     */
    private void doPointMouth() {
    	mPointed++;
    	if (mPointed > 2) {
    		mCurrentAnimation = 3;
    		mCurrentState = 6;
    		mAnimation.setResourceList(closeMouthAnimation);
    		mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    		mAnimation.setLoops(1);
    		mAnimation.start();
    		playCloseMouth();
    	} else {
    		mCurrentAnimation = 5;
        	mAnimation.setResourceList(pointMouthAnimation);
        	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
        	mAnimation.setLoops(1);
        	mAnimation.start();
        	playPoint();
    	}
    }

    /**
     * Reached with the finger still in: open idle loops forever, so only the shut timer, 100 to
     * 7099 ms later, or lifting the finger ends this state.
     */
    private void didFinishCounting() {
    	clearTimers();
    	mCurrentState = 3;
    	int waitingTime = (int)(Math.random() * 7000 + 100);
		mCurrentAnimation = 2;
    	mAnimation.setResourceList(openIdleAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(-1); // loop forever
    	mAnimation.start();
		playOpenIdle();
    	mHandler.postAtTime(mDoShutMouth, this, SystemClock.uptimeMillis() + waitingTime);
    }


    final Runnable mDoShutMouth = new Runnable() {
        public void run() {
        	doShutMouth();
        }
    };

    private void doShutMouth() {
    	// Keeps a repeated trigger from restarting a snap already in progress.
    	if (mCurrentAnimation != 7) {
	    	mCurrentState = 4;
	    	mCurrentAnimation = 7;
	    	mAnimation.setResourceList(chopAnimation);
	    	// Delay for the five snap frames: easy 1000/(8..21), 125 down to about 47 ms; hard
	    	// 1000/(10..23), 100 down to about 43 ms. Shorter delays leave less time to lift the
	    	// finger.
	    	if (easyPlay) {
				mAnimation.setDelayPerFrame((int)(1000 / (8 + 13 * Math.random())));
			} else {
				mAnimation.setDelayPerFrame((int)(1000 / (10 + 13 * Math.random())));
			}
	    	mAnimation.setLoops(1);
	    	mAnimation.start();
	    	playShut();
    	}
    }

    /**
     * A win, and a loss with hideBlood, both finish with the plain shutting frames; a loss also
     * vibrates 300 ms. Code 8 marks the blood path so the final step picks the bloody lose
     * sequence.
     */
    private void didChop() {
    	mCurrentState = 5;
    	if (win) {
    		mCurrentAnimation = 6;
    		mAnimation.setResourceList(shutMouthAnimation);
    		mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    		mAnimation.setLoops(1);
    		mAnimation.start();
		} else {
			Vibrator vibrator = (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(300);
			if (hideBlood) {
				mCurrentAnimation = 6;
	    		mAnimation.setResourceList(shutMouthAnimation);
	    		mAnimation.setDelayPerFrame(DELAY_DEFAULT);
	    		mAnimation.setLoops(1);
	    		mAnimation.start();
			} else {
				mCurrentAnimation = 8;
	    		mAnimation.setResourceList(chopAndLoseAnimation);
	    		mAnimation.setDelayPerFrame(DELAY_DEFAULT);
	    		mAnimation.setLoops(1);
	    		mAnimation.start();
			}
		}
    }

    private void didWin() {
    	mCurrentAnimation = 11;
    	mAnimation.setResourceList(youWinAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    	playWin();
    	// The wins total kept by the animation is what the share prompt checks after this win
    	// ends.
    	mAnimation.increaseWins();
    	updateLabels();
    }

    private void didLose(boolean blood) {
    	mCurrentAnimation = 9;
    	// Only the blood snap path passes true, via showFinalAnimation.
    	mAnimation.setResourceList(blood ? youLoseWithBloodAnimation : youLoseAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    	playLose();
    	mAnimation.increaseLoses();
    }

    private void showFinalAnimation(boolean blood) {
    	if (win) {
    		didWin();
		} else {
			didLose(blood);
		}
    }

    private void updateLabels() {
    }

    /**
     * The finger entered the open mouth: pending timers are cleared and counting runs once;
     * lifting before it ends takes touchEnded's state-7 branch back to pointing.
     */
    private void didPutFingerInMouth() {
    	clearTimers();
    	mCurrentState = 7;
    	mCurrentAnimation = 4;
    	mAnimation.stop();
    	mAnimation.setResourceList(countingAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    	playCount();
    }

    private void didPutFingerAtWrongPlace() {
    	clearTimers();
    	doPointMouth();
    }

    /**
     * Finger lifted while waiting for the snap: the mouth closes under state 5, not 6, so
     * finishedAnimation treats the close as a loss without blood.
     */
    private void didRemoveFingerEarlier() {
    	clearTimers();
    	mCurrentState = 5;
    	mCurrentAnimation = 3;
    	mAnimation.stop();
    	mAnimation.setResourceList(closeMouthAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    	playCloseMouth();
    }

    /**
     * State 8 keeps further moves from retriggering; when the tickle ends, doFinishLaughing plays
     * idle once and then a fresh round starts.
     */
    private void didScratchTummy() {
    	clearTimers();
    	mCurrentState = 8;
		mCurrentAnimation = 12;
    	mAnimation.stop();
    	mAnimation.setResourceList(tickleAnimation);
    	mAnimation.setDelayPerFrame(DELAY_DEFAULT);
    	mAnimation.setLoops(1);
    	mAnimation.start();
    	playLaughing();
    }

	/**
	 * Called by YummAnimation when its loops end; the code of the animation that ended picks the
	 * next step, so every transition here must match the code its starting method set. Ignored
	 * while paused, since onResume restarts from idle.
	 */
	@Override
	public void finishedAnimation() {
		if (!paused) {
	        switch (mCurrentAnimation) {
			case 1: // open mouth
				didOpenMouth();
				break;
			case 4: // counting
				didFinishCounting();
				break;
			case 7: // chop
				didChop();
				break;
			case 0: // idle
				// Idle loops forever in normal play; only the single pass from doFinishLaughing,
				// marked by state 9, ends here.
				if (mCurrentState == 9) {
					doIdle();
				}
				break;
			case 5: // pointing at the mouth
				didOpenMouth();
				break;
			case 2: // open idle
				doPointMouth();
				break;
			case 3: // close mouth
				// State 6 means the mouth closed after the third pointing cycle, which is no loss;
				// otherwise the finger was lifted too early.
				if (mCurrentState == 6) {
					doIdle();
				} else {
					didLose(false);
				}
				break;
			case 9: // lose
			case 10:
				doIdle();
				break;
			case 11: // win
				// doIdle runs before the prompt, so the next round is already under way behind it.
				doIdle();
				if (mAnimation.getWins() % TELL_FRIENDS_AFTER_WINS == 0) {
					if (!isToldToFriends()) {
						final CharSequence[] items = {
								getString(R.string.post_on_facebook), getString(R.string.post_on_twitter), getString(R.string.remind_later)};

						AlertDialog.Builder builder = new AlertDialog.Builder(this);
						// Not cancelable, so the player must pick an item or No; Facebook and
						// Twitter share, the reminder item just closes it, and No stores the
						// opt-out.
						builder.setTitle(getString(R.string.tell_friends))
						.setCancelable(false)
						.setSingleChoiceItems(items, 0, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the item index: 0 Facebook, 1 Twitter, 2 the reminder,
								// which does nothing further.
								dialog.cancel();
								switch (which) {
								case 0:
									shareOnFacebook();
									break;

								case 1:
									shareOnTwitter();
									break;
								}
							}
						})
						.setNegativeButton(getString(R.string.no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dontTellFriends();
								dialog.cancel();
							}
						});
						AlertDialog alert = builder.create();
						alert.show();
					}
				}
				break;
			case 8: // blood
			case 6: // shutting mouth
				// The blood flag comes from which snap ending just finished, code 8 or 6.
				showFinalAnimation(mCurrentAnimation == 8);
				break;
			case 12: // necklace
				doFinishLaughing();
				break;
			}
		}
	}

	/**
	 * Among game states only state 2 reacts to a touch down; any other state just resets the
	 * scratch count and last position.
	 */
	private void touchBegan(int relX, int relY) {
		scratchCount = 0;
		lastMove.x = relX;
		lastMove.y = relY;

		switch (mCurrentState) {
			case 2: // open idle
				// Clears the outcome before each attempt, so win can become true only through the
				// later release during the snap.
				win = false;
				if (mouthRect.contains(relX, relY)) {
					didPutFingerInMouth();
					mFingerIn = true;
				} else {
					didPutFingerAtWrongPlace();
					mFingerIn = false;
				}
				break;
		}
	}

	/**
	 * Counts moves inside the tummy area for the current mouth state; moves elsewhere don't reset
	 * the count, and the fifth counted move tickles.
	 */
	private void touchMoved(int relX, int relY) {
		if (lastMove.x != relX || lastMove.y != relY) {
			lastMove.x = relX;
			lastMove.y = relY;
			// scratching tummy
			if ((mCurrentState == 0 && tummyCloseRect.contains(relX, relY)) || 
					(mCurrentState == 2 && tummyOpenRect.contains(relX, relY))) {
				scratchCount++;
				if (scratchCount > SCRATCHES_TO_TICKLE) {
					didScratchTummy();
				}
			}
		}
	}

	private void touchEnded(int relX, int relY) {
		switch (mCurrentState) {
			case 0: // idle
				doOpenMouth();
				break;
			case 3: // waiting for the chop
				didRemoveFingerEarlier();
				break;
			case 4: // chopping
				// Lifting during the snap is the only way to win; didChop reads win when the snap
				// frames end.
				win = true;
				mFingerIn = false;
				break;
			case 7: // counting
				// Lifted during counting: the pointing count resets and the state returns to 2, so
				// pointing and reopening follow and the player may try again.
				mPointed = 0;
				mCurrentState = 2;
				doPointMouth();
				mFingerIn = false;
				break;
			default:
				// In any other state, a release while mFingerIn is still set marks a loss.
				if (mFingerIn) {
					win = false;
				}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean eventProcessed = false;
		// Converts screen pixels to percent of the unscaled image so the hit rects fit any screen:
		// with coef 1.5, x 240 gives 240 * 100 / 1.5 / 320 = 50. relY first removes the vertical
		// offset deltaY.
		int relX = (int)((int)event.getX()* 100 / mAnimation.getScaleCoef() / IMAGE_WIDTH);
		int relY = (int)((int)(event.getY() - mAnimation.getDeltaY()) * 100 / mAnimation.getScaleCoef() / IMAGE_HEIGHT);
		switch (event.getAction()) {
	    	case MotionEvent.ACTION_DOWN: {
	    		// touchDown gets raw screen coordinates, unlike the game handlers.
	    		mAnimation.touchDown((int)event.getX(), (int)event.getY());
	    		touchBegan(relX, relY);
	    		eventProcessed = true;
	    		break;
			}
	    	case MotionEvent.ACTION_UP: {
	    		touchEnded(relX, relY);
	    		eventProcessed = true;
				break;
			}
	    	case MotionEvent.ACTION_MOVE: {
	    		touchMoved(relX, relY);
	    		eventProcessed = true;
	    		break;
	    	}
		}
    	// Other actions, such as cancel, fall through to the default handler.
    	if (!eventProcessed) {
    		return super.onTouchEvent(event);
    	}
		return eventProcessed;
	}

	/**
	 * Runs once from onCreate through the image view's post: starts the idle round and schedules
	 * the splash removal 1000 ms later.
	 */
	class Starter implements Runnable {
		@Override
		public void run() {
			doIdle();
			mAnimation.start();

	        // Send a message to hide the splash screen after the delay
            Message msg = new Message();
            msg.what = STOPSPLASH;
            splashHandler.sendMessageDelayed(msg, 1000);
	        playBackgroundMusic();
		}
	}
	 //Handler for splash screen, which hides it and loads Heyzap
    private Handler splashHandler = new Handler() {
            // Built by the field initializer, so it binds to the looper of the thread constructing
            // the activity, the main thread.
            public void handleMessage(android.os.Message msg) {
                    switch (msg.what) {
                            case STOPSPLASH:
                                    splash.setVisibility(View.GONE);

                                    HeyzapLib.load(YummNativeActivity.this);
                                    break;
                    }
                    super.handleMessage(msg);
            }
    };

	@Override
    public void adWhirlGeneric() {

    }

	private int[] generateAnimation(String name, int from, int to) {
		return generateAnimation(null, name, from, to);
	}

	/**
	 * Returns a new array holding seq's IDs, if any, followed by one ID per index from from to to
	 * inclusive. A name with no matching drawable gets ID 0 and an error line but keeps its slot,
	 * so frame counts stay fixed.
	 */
	private int[] generateAnimation(int[] seq, String name, int from, int to) {
		int start = 0;
		if (seq != null) start = seq.length;
		String packageName = getPackageName();
		// Length is the prefix plus the inclusive count, e.g. 11 blood frames plus 13 to 76 gives
		// 11 + 64 = 75.
		int[] result = new int[start + (to - from + 1)];
		if (seq != null) System.arraycopy(seq, 0, result, 0, seq.length);
		int i = start;
		for (int idx = from; idx <= to; idx++) {
			String resourceName = String.format(name, idx);
			result[i] = getResources().getIdentifier(resourceName, "drawable", packageName);
			if (result[i] == 0) {
				System.err.println("Resource not found: " + resourceName);
			}
			i++;
		}
		return result;
	}

	/**
	 * @return true if user does not want to be told to share
	 */
	public boolean isToldToFriends() {
		// Restore preferences
		SharedPreferences settings = getSharedPreferences(YUMM_PREFS_NAME, MODE_PRIVATE);
		// Becomes true once the player picks No, completes a Facebook post, or opens the Twitter
		// share; false by default.
		return settings.getBoolean(PREF_DONT_TELL, false);
	}

	public void dontTellFriends() {
		SharedPreferences settings = getSharedPreferences(YUMM_PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putBoolean(PREF_DONT_TELL, true);

		editor.commit();
	}
	
	/**
	 * Changes in the dialog update hideBlood and easyPlay at once, so they apply to the next
	 * round; they are written to storage only when the dialog is dismissed.
	 */
	public void showInfo() {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setTitle(R.string.how_to_play);
		dialog.setContentView(R.layout.help);
		dialog.setCancelable(true);
        ToggleButton bloodButton= dialog.findViewById(R.id.toggleBlood);
        // The toggle means show blood, so it is inverted against hideBlood.
        bloodButton.setChecked(!hideBlood);
        bloodButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				hideBlood = !isChecked;
			}
		});
        RadioGroup radioDifficulty = dialog.findViewById(R.id.radioDifficulty);
        radioDifficulty.check(easyPlay ? R.id.radioEasy : R.id.radioHard);
        radioDifficulty.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				easyPlay = checkedId == R.id.radioEasy;
			}
		});
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {			
			@Override
			public void onDismiss(DialogInterface dialog) {
				saveSettings();
			}
		});
        ImageButton facebookButton = dialog.findViewById(R.id.facebookButton);
        facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareOnFacebook();
			}
		});
        ImageButton twitterButton = dialog.findViewById(R.id.twitterButton);
        twitterButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareOnTwitter();
			}
		});
		dialog.show();
	}

	Facebook facebook = new Facebook("YOUR_FACEBOOK_APP_ID");
	/**
	 * Facebook session data lives in its own preferences file, apart from the game settings.
	 */
	final String PREFS_NAME = "facebook";

	/**
	 * Saves token and expiry so restoreSession can reuse the session on a later share.
	 */
	void storeSession(Facebook facebook) {
		SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("access_token", facebook.getAccessToken());
		editor.putLong("access_expire", facebook.getAccessExpires());
		editor.commit();
	}
	  /*
	   * Populates the Facebook object with the session info cached in Shared
	   * Preferences and returns whether that session is valid
	   */
	 boolean restoreSession(Facebook facebook) {
		 SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
		 String accessToken = settings.getString("access_token", null);
		 long accessExpire = settings.getLong("access_expire", 0);
		 facebook.setAccessToken(accessToken);
		 facebook.setAccessExpires(accessExpire);
		 return facebook.isSessionValid();
	 }

	  /**
	   * Opens the SDK's stream.publish dialog; only a completed post that returns a post_id stores
	   * the share opt-out, so error or cancel leave the prompt active.
	   */
	  private void postOnFacebook() {
		  Bundle params = new Bundle();
		  params.putString("message", getString(R.string.social_msg));
		  params.putString("picture", "http://www.studio.example/fb/yumm/halloween.png");
		  params.putString("link", "http://www.studio.example/yumm");

		  facebook.dialog(this, "stream.publish", params,
				  new Facebook.DialogListener() {

			  @Override
			  public void onFacebookError(FacebookError e) {
			  }
			  @Override
			  public void onError(DialogError e) {
			  }
			  @Override
			  public void onComplete(Bundle values) {
				  final String postId = values.getString("post_id");
				  if (postId != null) {
					  dontTellFriends();
				  }
			  }

			@Override
			public void onCancel() {
			}
		});
	  }

  public void shareOnFacebook() {
	  // With a valid stored session it posts directly; otherwise it authorizes for publish_stream,
	  // stores the new session and then posts.
	  if (restoreSession(facebook)) {
		  postOnFacebook();
	  } else {
		  facebook.authorize(this, new String[] { "publish_stream" },
				  new Facebook.DialogListener() {
			  @Override
			  public void onFacebookError(FacebookError error) {
				  System.out.println("facebook.auth.onFacebookError");
			  }
			  @Override
			  public void onError(DialogError error) {
				  System.out.println("facebook.auth.onError");
			  }

			  @Override
			  public void onComplete(Bundle values) {
				  System.out.println("facebook.auth.onComplete");
				  storeSession(facebook);
				  postOnFacebook();
			  }

			@Override
			public void onCancel() {
				System.out.println("facebook.auth.onCancel");
			}
		});
	  }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Passes every activity result to the Facebook object so an authorization started by
    // shareOnFacebook can complete.
    facebook.authorizeCallback(requestCode, resultCode, data);
  }

  public void shareOnTwitter() {
	  // The opt-out is stored before the browser opens, so the prompt won't return whether or not
	  // the post is sent.
	  dontTellFriends();
	  // The shared link and the message text are each URL-encoded into the query string; the text
	  // gains two hashtags.
	  Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://twitter.com/share?url=" + 
			  Uri.encode("http://www.studio.example/yumm") + "&text=" + 
			  Uri.encode(getString(R.string.social_msg) + " #Yumm #Android")));
      startActivity(browserIntent);
  }

}
