package com.meldevo.yumm.lib;

import com.b.a.LabelView;

/**
 * Posted by UI. It does nothing when the id is unknown or its view is not a LabelView.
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
        LabelView label = ui.getLabel(id);
        if (label != null) {
            label.removeShadow();
        }
    }
}
