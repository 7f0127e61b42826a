/*
 * Runnable that attaches a prepared ImageView to the UI layout. Its width and height are raw
 * pixels, unlike the percent sizes that CreateLabelTask converts.
 */
package com.meldevo.yumm.lib;

import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Adds the image at its pixel size to the top left of the UI layout.
 */
final class CreateImageTask implements Runnable {
    final UI ui;
    final int width;
    final int height;
    final ImageView view;

    CreateImageTask(UI ui, int width, int height, ImageView view) {
        this.ui = ui;
        this.width = width;
        this.height = height;
        this.view = view;
    }

    @Override
    public final void run() {
        ui.addView(view, new RelativeLayout.LayoutParams(width, height));
    }
}
