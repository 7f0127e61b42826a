/*
 * Passes each shake reported by a ShakeListener on to the activity's yumm object through didShake.
 */
package com.meldevo.yumm;

import com.meldevo.yumm.lib.ShakeListener.OnShakeListener;

final class ShakeTriggerListener implements OnShakeListener {
	final YummActivity activity;
	ShakeTriggerListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onShake() {
		this.activity.yumm.didShake();
	}
}
