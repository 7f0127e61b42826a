package com.meldevo.yumm.lib;

import com.b.a.LabelView;

final class SetShadowColorTask implements Runnable {
    final UI ui;
    final int color;
    final int id;

    SetShadowColorTask(UI ui, int id, int color) {
        this.ui = ui;
        this.id = id;
        this.color = color;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            // Alpha is forced to 0xFF, so the color is always opaque. Unknown or non-LabelView ids
            // are ignored.
            label.setOutterShadowColor(this.color | 0xFF000000);
        }
    }
}
