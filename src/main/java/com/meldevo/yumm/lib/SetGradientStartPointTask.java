package com.meldevo.yumm.lib;

import com.b.a.LabelView;

/**
 * Runs on the handler's thread. x and y are passed on unchanged, and ids that are unknown or not
 * LabelView are ignored.
 */
final class SetGradientStartPointTask implements Runnable {
    final UI ui;
    final int id;
    final float x;
    final float y;

    SetGradientStartPointTask(UI ui, int id, float x, float y) {
        this.ui = ui;
        this.id = id;
        this.x = x;
        this.y = y;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            label.setGradientStartPoint(this.x, this.y);
        }
    }
}
