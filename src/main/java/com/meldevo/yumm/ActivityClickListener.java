/*
 * Forwards every click on the view it is attached to into the activity's openActivity call.
 */
package com.meldevo.yumm;

import android.view.View;

final class ActivityClickListener  implements View.OnClickListener {
	final YummActivity activity;
	ActivityClickListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v) {
		this.activity.openActivity();
	}
}
