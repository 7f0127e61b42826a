/*
 * Runnable that copies a ViewPosition's rotation onto a view. It reads the value when run, so
 * later edits to the shared position take effect.
 */
package com.meldevo.yumm.lib;

import android.view.View;

final class RotateObjectTask implements Runnable {
    final UI ui;
    final View view;
    final UI.ViewPosition position;

    RotateObjectTask(UI ui, View view, UI.ViewPosition position) {
        this.ui = ui;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        view.setRotation(position.rotation);
    }
}
