/*
 * On click, marks the shop version as viewed, puts back the plain store button image, then opens
 * the store.
 */
package com.meldevo.yumm;

import android.view.View;

import com.meldevo.yumm.yummi.R;

final class StoreButtonClickListener implements View.OnClickListener {
	final YummActivity activity;
	StoreButtonClickListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.shopUpdateChecker.markViewed();

		this.activity.storeButton.setImageResource(R.drawable.store_button);
		
		this.activity.openStore();
	}
}
