// Stand-in for the autofit helper of the label view com.b.a.LabelView: refitText() shrinks the text
// size, starting from the size last set on the label, until the text fits the label's box.
package com.b.a;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

public final class AutofitHelper {
    private final TextView view;
    private float size;
    private boolean fitting;

    AutofitHelper(TextView view) {
        this.view = view;
        this.size = view.getTextSize();
    }

    void sizeSet(float px) {
        if (!fitting) {
            size = px;
        }
    }

    public void refitText() {
        int w = view.getWidth() - view.getCompoundPaddingLeft() - view.getCompoundPaddingRight();
        int h = view.getHeight() - view.getCompoundPaddingTop() - view.getCompoundPaddingBottom();
        if (w <= 0 || h <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(view.getPaint());
        float fit = size;
        while (fit > 1.0f) {
            paint.setTextSize(fit);
            StaticLayout layout = new StaticLayout(view.getText(), paint, w, Layout.Alignment.ALIGN_NORMAL, view.getLineSpacingMultiplier(), view.getLineSpacingExtra(), view.getIncludeFontPadding());
            if (layout.getHeight() <= h && layout.getLineCount() <= view.getMaxLines()) {
                break;
            }
            fit -= 1.0f;
        }
        fitting = true;
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, fit);
        fitting = false;
    }
}
