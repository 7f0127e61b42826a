/*
 * Runnable that removes every child of the UI layout when run.
 */
package com.meldevo.yumm.lib;

final class ClearAllTask implements Runnable {
    final UI ui;

    ClearAllTask(UI ui) {
        this.ui = ui;
    }

    @Override
    public final void run() {
        ui.removeAllViews();
    }
}
