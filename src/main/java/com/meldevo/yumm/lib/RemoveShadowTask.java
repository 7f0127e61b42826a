package com.meldevo.yumm.lib;

import com.b.a.a_2;

/**
 * Posted by UI. It does nothing when the id is unknown or its view is not a_2.
 */
final class RemoveShadowTask implements Runnable {
    final UI ui;
    final int id;

    RemoveShadowTask(UI ui, int id) {
        this.ui = ui;
        this.id = id;
    }

    @Override
    public final void run() {
        a_2 label = ui.getLabel(id);
        if (label != null) {
            label.d();
        }
    }
}
