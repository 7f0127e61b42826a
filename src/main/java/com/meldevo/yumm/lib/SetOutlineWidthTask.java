package com.meldevo.yumm.lib;

import com.b.a.a_2;

/**
 * Runs on the handler's thread. width is passed on unchanged, and ids without an a_2 view are
 * ignored.
 */
final class SetOutlineWidthTask implements Runnable {
    final UI ui;
    final int id;
    final float width;

    SetOutlineWidthTask(UI ui, int id, float width) {
        this.ui = ui;
        this.id = id;
        this.width = width;
    }

    @Override
    public final void run() {
        a_2 label = ui.getLabel(id);
        if (label != null) {
            label.setStrokeWidth(this.width);
        }
    }
}
