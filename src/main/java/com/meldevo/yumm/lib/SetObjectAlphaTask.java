/*
 * Runnable that sets a view's alpha to a value fixed when the task was built, not one read from a
 * ViewPosition.
 */
package com.meldevo.yumm.lib;

import android.view.View;

final class SetObjectAlphaTask implements Runnable {
    final UI ui;
    final View view;
    final float alpha;

    SetObjectAlphaTask(UI ui, View view, float alpha) {
        this.ui = ui;
        this.view = view;
        this.alpha = alpha;
    }

    @Override
    public final void run() {
        view.setAlpha(alpha);
    }
}
