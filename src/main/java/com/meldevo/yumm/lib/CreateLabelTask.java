/*
 * Runnable that attaches a LabelView to the UI layout, sized from percents. Because the conversion
 * happens in run, the layout's size at that moment counts, not its size when the task was built.
 */
package com.meldevo.yumm.lib;

import android.widget.RelativeLayout;

import com.b.a.LabelView;

/**
 * width and height are percent of the UI layout, converted to pixels when the task runs.
 */
final class CreateLabelTask implements Runnable {
    final UI ui;
    final float width;
    final float height;
    final LabelView label;

    CreateLabelTask(UI ui, float width, float height, LabelView label) {
        this.ui = ui;
        this.width = width;
        this.height = height;
        this.label = label;
    }

    @Override
    public final void run() {
        ui.addView(label, new RelativeLayout.LayoutParams(ui.widthFromPercent(width), ui.heightFromPercent(height)));
    }
}
