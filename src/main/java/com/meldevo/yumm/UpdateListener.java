package com.meldevo.yumm;

/**
 * Notified when the shop has a version the user has not viewed yet.
 */
public interface UpdateListener {
	/**
	 * Called when the ShopUpdateChecker has found a new version that the
	 * user has not viewed yet.
	 */
	void onVersionChanged();
}
