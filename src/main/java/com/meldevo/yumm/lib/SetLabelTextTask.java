/*
 * Posted by UI to replace a label's text and limit its line count to the lines that text contains.
 */
package com.meldevo.yumm.lib;

import android.widget.TextView;

final class SetLabelTextTask implements Runnable {
    final UI ui;
    final String text;
    final int id;

    SetLabelTextTask(UI ui, int id, String text) {
        this.ui = ui;
        this.id = id;
        this.text = text;
    }

    @Override
    public final void run() {
        TextView label = ui.getLabel(id);
        if (label != null) {
            label.setText(this.text);
            int numLines = 1;
            // Counts newlines plus one: "a\nb\n" gives 3, and an empty string gives 1.
            for (int i = 0; i < this.text.length(); i++) {
                if (this.text.charAt(i) == '\n') {
                    numLines++;
                }
            }
            label.setMaxLines(numLines);
        }
    }
}
