/*
 * Runnable that finds a label by id, gives it a font from the app's assets and a text size, then
 * refits the text. An unknown id does nothing.
 */
package com.meldevo.yumm.lib;

import android.graphics.Typeface;
import android.util.TypedValue;

import com.b.a.LabelView;

/**
 * height is percent of the layout width, set as the text size in pixels. A font that cannot be
 * loaded leaves the typeface unchanged.
 */
final class SetLabelFontTask implements Runnable {
    final UI ui;
    final int id;
    final String path;
    final float height;

    SetLabelFontTask(UI ui, int id, String path, float height) {
        this.ui = ui;
        this.id = id;
        this.path = path;
        this.height = height;
    }

    @Override
    public final void run() {
        LabelView label = ui.getLabel(id);
        if (label != null) {
            try {
                // Any Throwable from loading the font is only printed, so the size and refit below
                // still happen.
                label.setTypeface(Typeface.createFromAsset(ui.context.getAssets(), this.path));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Example: a height of 5 on a 720-pixel-wide layout gives 36-pixel text.
            label.setTextSize(TypedValue.COMPLEX_UNIT_PX, ui.widthFromPercent(this.height));
            label.getAutofitHelper().refitText();
        }
    }
}
