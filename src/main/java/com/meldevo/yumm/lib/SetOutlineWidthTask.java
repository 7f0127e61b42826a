package com.meldevo.yumm.lib;

import com.b.a.LabelView;

/**
 * Runs on the handler's thread. width is passed on unchanged, and ids without a LabelView are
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
        LabelView label = ui.getLabel(id);
        if (label != null) {
            label.setStrokeWidth(this.width);
        }
    }
}
