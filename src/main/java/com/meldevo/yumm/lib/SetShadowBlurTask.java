package com.meldevo.yumm.lib;

import com.b.a.a_2;

/**
 * Runs on the handler's thread. radius is passed on unchanged, and ids without an a_2 view are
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
        a_2 label = ui.getLabel(id);
        if (label != null) {
            label.setOutterShadowRadius(this.radius);
        }
    }
}
