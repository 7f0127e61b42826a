/*
 * Reacts to a shop update notification by switching the activity's store button to its active
 * image.
 */
package com.meldevo.yumm;

import com.meldevo.yumm.yummi.R;

final class ActiveButtonListener implements UpdateListener {
	final YummActivity activity;
	ActiveButtonListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onVersionChanged() {
		this.activity.storeButton.setImageResource(R.drawable.store_button_active);
	}
}
