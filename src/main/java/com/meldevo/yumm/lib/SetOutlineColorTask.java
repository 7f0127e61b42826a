package com.meldevo.yumm.lib;

import android.util.Log;
import android.view.View;

import com.b.a.a_2;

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
        Log.i("YummUI", "getLabel");
        View textView = (View) ui.views.get(id);
        a_2 label = (textView == null || !(textView instanceof a_2)) ? null : (a_2) textView;
        if (label != null) {
            // Alpha is forced to 0xFF, so the color is always opaque. Unknown or non-a_2 ids are
            // ignored.
            label.setStrokeColor(this.color | -16777216);
        }
    }
}
