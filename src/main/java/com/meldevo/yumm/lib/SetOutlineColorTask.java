package com.meldevo.yumm.lib;

import com.b.a.LabelView;

final class SetOutlineColorTask implements Runnable {
    final UI ui;
    final int color;
    final int id;

    SetOutlineColorTask(UI ui, int id, int color) {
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
            label.setStrokeColor(this.color | 0xFF000000);
        }
    }
}
