/*
 * On click, sets the activity's view control and shutter view control to 0, then calls refresh
 * once both are set.
 */
package com.meldevo.yumm;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
	final YummActivity activity;
	ResetClickListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.setViewControl(0);
		this.activity.shutterViewControl(0);
		this.activity.refresh();
	}
}
