/*
 * Wraps the activity's refresh call in a Runnable so it can be run later.
 */
package com.meldevo.yumm;

final class RefreshRunnable implements Runnable {
	final YummActivity activity;
	RefreshRunnable(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void run() {
		this.activity.refresh();
	}
}
