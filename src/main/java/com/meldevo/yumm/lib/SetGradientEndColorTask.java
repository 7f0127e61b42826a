/*
 * Posted by UI to set a LabelView's gradient end color, skipping unknown ids. The OR forces opaque
 * alpha: 0x0000FF00 becomes 0xFF00FF00.
 */
package com.meldevo.yumm.lib;

import com.b.a.LabelView;

final class SetGradientEndColorTask implements Runnable {
    final UI ui;
    final int color;
    final int id;

    SetGradientEndColorTask(UI ui, int id, int color) {
        this.ui = ui;
        this.id = id;
        this.color = color;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            label.setGradientEndColor(this.color | 0xFF000000);
        }
    }
}
