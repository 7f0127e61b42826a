package com.meldevo.yumm.lib;

import android.util.Log;
import android.view.View;

import com.b.a.a_2;

/**
 * Posted by UI. It does nothing when the id is unknown or its view is not a_2.
 */
final class RemoveGradientTask implements Runnable {
    final UI ui;
    final int id;

    RemoveGradientTask(UI ui, int id) {
        this.ui = ui;
        this.id = id;
    }

    @Override
    public final void run() {
        Log.i("YummUI", "getLabel");
        View textView = (View) ui.views.get(id);
        a_2 label = (textView == null || !(textView instanceof a_2)) ? null : (a_2) textView;
        if (label != null) {
            label.a();
        }
    }
}
