/*
 * Fullscreen launch screen that builds the Yumm engine over the main layout. It wires up the
 * surface callback, the touch listener, three buttons, the shop checker and, where the device
 * allows it, a shake listener. onResume starts the engine and the periodic shop check and posts a
 * refresh, onPause pauses and stops both, and onDestroy releases the shake listener. The positions
 * of the bar and the shutter live in two percent fields, which the setters only store and refresh
 * applies.
 */
package com.meldevo.yumm;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.meldevo.yumm.lib.IUtils;
import com.meldevo.yumm.lib.ShakeListener;
import com.meldevo.yumm.lib.Yumm;
import com.meldevo.yumm.yummi.R;

/**
 * The launcher screen: hosts the engine's surface and UI layer, the shop news and the controls bar.
 */
public class YummActivity extends Activity implements IUtils {
	ImageButton storeButton;
	SurfaceView surfaceView;
	Yumm yumm;
	ShopUpdateChecker shopUpdateChecker;
	private ShakeListener shakeListener;
	private View controls;
	private View shutter;
	/** Percent of the controls bar moved out of sight, and percent the shutter is closed. */
	private int viewControl;
	private int shutterControl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.yumm);
		// The activity is passed twice: once as the context and once as the IUtils object the
		// engine keeps.
		this.yumm = new Yumm(this, findViewById(R.id.mainLayout), this);
		// The game surface is fixed at 320 pixels wide (SurfaceCallback).
		this.yumm.setUIScale(getResources().getDisplayMetrics().widthPixels / 320f);
		this.surfaceView = findViewById(R.id.surfaceView);
		this.surfaceView.getHolder().addCallback(new SurfaceCallback(this));
		this.surfaceView.setOnTouchListener(new GameTouchListener(this));
		this.storeButton = findViewById(R.id.storeButton);
		this.storeButton.setOnClickListener(new StoreButtonClickListener(this));
		findViewById(R.id.activityButton).setOnClickListener(new ActivityClickListener(this));
		findViewById(R.id.resetButton).setOnClickListener(new ResetClickListener(this));
		this.controls = findViewById(R.id.controls);
		this.shutter = findViewById(R.id.shutter);
		this.shopUpdateChecker = new ShopUpdateChecker(this);
		this.shopUpdateChecker.setListener(new ActiveButtonListener(this));
		// If the ShakeListener constructor throws UnsupportedOperationException, the field stays
		// null, which is why onDestroy checks it.
		try {
			this.shakeListener = new ShakeListener(this);
			this.shakeListener.setOnShakeListener(new ShakeTriggerListener(this));
		} catch (UnsupportedOperationException e) {
			Log.w("YummActivity", "no shake: " + e.getMessage());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.yumm.play();
		this.shopUpdateChecker.start();
		// The refresh is posted rather than called, so it runs after onResume returns. With both
		// fields at 0 it lifts the shutter a full height above its place.
		this.surfaceView.post(new RefreshRunnable(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		this.yumm.pause();
		this.shopUpdateChecker.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.shakeListener != null) {
			this.shakeListener.stop();
		}
	}

	final void openActivity() {
		startActivity(new Intent(this, YummNativeActivity.class));
	}

	final void openStore() {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://studio.example/shop/yumm/")));
	}

	/**
	 * Only stores the percent; nothing moves until refresh.
	 */
	final void setViewControl(int percent) {
		this.viewControl = percent;
	}

	final void shutterViewControl(int percent) {
		this.shutterControl = percent;
	}

	final void refresh() {
		// Example: a 200-pixel bar at 50 percent moves 100 pixels down. At 0 it stays in place,
		// and at 100 it moves a full height down.
		this.controls.setTranslationY(this.controls.getHeight() * this.viewControl / 100f);
		// The shutter runs the other way: at 0 it sits a full height above its place and at 100 it
		// sits at it. A 400-pixel shutter at 25 percent sits 300 pixels up.
		this.shutter.setTranslationY(-this.shutter.getHeight() * (100 - this.shutterControl) / 100f);
	}
}
