/*
 * Ties the activity's yumm object to the surface lifecycle: a new surface gets a fixed 320 by 480
 * buffer, each change attaches it, and destruction detaches it.
 */
package com.meldevo.yumm;

import android.util.Log;
import android.view.SurfaceHolder;

final class SurfaceCallback implements SurfaceHolder.Callback {
	final YummActivity activity;
	SurfaceCallback(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void surfaceChanged(
		SurfaceHolder holder,
		int format,
		int width,
		int height
	) {
		Log.i("YummActivity", "surface changed callback");
		// This callback runs after creation and again on later changes, so attach can be called
		// more than once.
		this.activity.yumm.attachSurface(holder.getSurface(), this.activity.surfaceView);
	}
	@Override
	public final void surfaceCreated(SurfaceHolder holder)
	{
		Log.i("YummActivity", "detached surface callback");
		holder.setFixedSize(320, 480);
	}
	@Override
	public final void surfaceDestroyed(SurfaceHolder holder)
	{
		Log.i("YummActivity", "detached surface callback");
		this.activity.yumm.detachSurface(holder.getSurface());
	}
}
