/*
 * Turns touch events into positions scaled to the activity's game surface and passes down, move
 * and up actions to the activity's yumm object.
 */
package com.meldevo.yumm;

import android.view.MotionEvent;
import android.view.View;

final class GameTouchListener implements View.OnTouchListener {
	final YummActivity activity;
	GameTouchListener(YummActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        // touch position as a percentage of the view size
        int x = (int) event.getX() * 100 / this.activity.surfaceView.getWidth();
        int y = (int) event.getY() * 100 / this.activity.surfaceView.getHeight();
        switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
                System.out.println("Touch down");
                this.activity.yumm.touchDown(x, y);
                break;
	        case MotionEvent.ACTION_MOVE:
                System.out.println("Touch move");
                this.activity.yumm.touchMove(x, y);
                break;
	        case MotionEvent.ACTION_UP:
                System.out.println("Touch up");
                this.activity.yumm.touchUp(x, y);
                break;
	        // Any other action, such as a cancel, reaches no handler and is reported as not
	        // handled.
	        default:
                handled = false;
                break;
        }
        return handled;
	}
}
