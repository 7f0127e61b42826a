/*
 * Runnable that copies a ViewPosition's horizontal and vertical scale onto a view, reading them
 * when run; rotation, position and alpha stay as they are.
 */
package com.meldevo.yumm.lib;

import android.view.View;

final class ScaleObjectTask implements Runnable {
    final UI ui;
    final View view;
    final UI.ViewPosition position;

    ScaleObjectTask(UI ui, View view, UI.ViewPosition position) {
        this.ui = ui;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        view.setScaleX(position.scaleX);
        view.setScaleY(position.scaleY);
    }
}
