/*
 * Callback YummAnimation invokes once its final counted loop has played.
 */
package com.meldevo.yumm;

public interface FrameAnimationListener {
	void finishedAnimation();
}
