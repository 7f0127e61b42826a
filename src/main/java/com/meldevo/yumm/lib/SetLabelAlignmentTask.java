/*
 * Posted by UI to set a LabelView's horizontal alignment, always vertically centered, then refit
 * its text.
 */
package com.meldevo.yumm.lib;

import android.view.Gravity;

import com.b.a.LabelView;

final class SetLabelAlignmentTask implements Runnable {
    final UI ui;
    final int alignment;
    final int id;

    SetLabelAlignmentTask(UI ui, int id, int alignment) {
        this.ui = ui;
        this.id = id;
        this.alignment = alignment;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            // 0 is left, 1 is center and 2 is right; any other value keeps the current gravity.
            switch (this.alignment) {
                case 0:
                    label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                    break;
                case 1:
                    label.setGravity(Gravity.CENTER);
                    break;
                case 2:
                    label.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    break;
            }
            // The refit runs for every found label, even when the alignment value matched no case.
            label.getAutofitHelper().refitText();
        }
    }
}
