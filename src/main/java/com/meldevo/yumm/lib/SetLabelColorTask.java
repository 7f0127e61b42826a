package com.meldevo.yumm.lib;

import android.widget.TextView;

final class SetLabelColorTask implements Runnable {
    final UI ui;
    final int color;
    final int id;

    SetLabelColorTask(UI ui, int id, int color) {
        this.ui = ui;
        this.id = id;
        this.color = color;
    }

    @Override
    public final void run() {
        TextView label = ui.getLabel(id);
        if (label != null) {
            // OR-ing with 0xFF000000 forces full alpha, so 0x00FF0000 becomes opaque 0xFFFF0000.
            // Unknown or non-LabelView ids are ignored.
            label.setTextColor(this.color | 0xFF000000);
        }
    }
}
