/*
 * Runnable that lets UI.applyLayout place a view from a ViewPosition, reading that position only
 * when the task runs.
 */
package com.meldevo.yumm.lib;

import android.view.View;

final class SetObjectPositionTask implements Runnable {
    final UI ui;
    final View view;
    final UI.ViewPosition position;

    SetObjectPositionTask(UI ui, View view, UI.ViewPosition position) {
        this.ui = ui;
        this.view = view;
        this.position = position;
    }

    @Override
    public final void run() {
        ui.applyLayout(view, position);
    }
}
