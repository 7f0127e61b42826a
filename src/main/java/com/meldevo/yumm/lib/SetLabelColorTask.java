package com.meldevo.yumm.lib;

import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.b.a.a_2;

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
        Log.i("YummUI", "getLabel");
        View textView = (View) ui.views.get(id);
        TextView label = (textView == null || !(textView instanceof a_2)) ? null : (a_2) textView;
        if (label != null) {
            // OR-ing with 0xFF000000 forces full alpha, so 0x00FF0000 becomes opaque 0xFFFF0000.
            // Unknown or non-a_2 ids are ignored.
            label.setTextColor(this.color | -16777216);
        }
    }
}
