package com.meldevo.yumm.lib;

import com.b.a.LabelView;

/**
 * Runs on the handler's thread. radius is passed on unchanged, and ids without a LabelView are
 * ignored.
 */
final class SetShadowBlurTask implements Runnable {
    final UI ui;
    final int id;
    final float radius;

    SetShadowBlurTask(UI ui, int id, float radius) {
        this.ui = ui;
        this.id = id;
        this.radius = radius;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            label.setOutterShadowRadius(this.radius);
        }
    }
}
