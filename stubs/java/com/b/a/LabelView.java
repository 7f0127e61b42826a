// Stand-in for the outlined label view (com.b.a.LabelView) the engine's UI creates: a TextView that
// draws an outer shadow, an outline, a gradient fill and an inner shadow, and refits its text.
package com.b.a;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.text.TextPaint;
import android.widget.TextView;

public class LabelView extends TextView {
    private final AutofitHelper autofit;
    private boolean outline, shadow, inner, gradient;
    private int strokeColor, shadowColor, innerColor, startColor, endColor;
    private float strokeWidth, shadowRadius, shadowX, shadowY, innerX, innerY;
    private float startX, startY, endX, endY = 100.0f;

    public LabelView(Context context) {
        super(context);
        autofit = new AutofitHelper(this);
    }

    public AutofitHelper getAutofitHelper() {
        return autofit;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
        outline = true;
        invalidate();
    }

    public void setStrokeWidth(float width) {
        strokeWidth = width;
        outline = true;
        invalidate();
    }

    public void removeOutline() {
        outline = false;
        invalidate();
    }

    public void setOutterShadowColor(int color) {
        shadowColor = color;
        shadow = true;
        invalidate();
    }

    public void setOutterShadowRadius(float radius) {
        shadowRadius = radius;
        shadow = true;
        invalidate();
    }

    public void setShadowOffset(float x, float y) {
        shadowX = x;
        shadowY = y;
        shadow = true;
        invalidate();
    }

    public void removeShadow() {
        shadow = false;
        invalidate();
    }

    public void setInnerShadowColor(int color) {
        innerColor = color;
        inner = true;
        invalidate();
    }

    public void setInnerShadowOffset(float x, float y) {
        innerX = x;
        innerY = y;
        inner = true;
        invalidate();
    }

    public void removeInnerShadow() {
        inner = false;
        invalidate();
    }

    public void setGradientStartColor(int color) {
        startColor = color;
        gradient = true;
        invalidate();
    }

    public void setGradientEndColor(int color) {
        endColor = color;
        gradient = true;
        invalidate();
    }

    public void setGradientStartPoint(float x, float y) {
        startX = x;
        startY = y;
        gradient = true;
        invalidate();
    }

    public void setGradientEndPoint(float x, float y) {
        endX = x;
        endY = y;
        gradient = true;
        invalidate();
    }

    public void removeGradient() {
        gradient = false;
        invalidate();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (autofit != null) {
            autofit.sizeSet(getTextSize());
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        if (autofit != null) {
            autofit.refitText();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        autofit.refitText();
    }

    // Draws the text once per effect, changing only the paint; the text colour is left alone.
    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        if (shadow) {
            canvas.save();
            canvas.translate(shadowX, shadowY);
            paint.setColorFilter(new PorterDuffColorFilter(shadowColor, PorterDuff.Mode.SRC_IN));
            if (shadowRadius > 0.0f) {
                paint.setShadowLayer(shadowRadius, 0.0f, 0.0f, shadowColor);
            }
            super.onDraw(canvas);
            paint.clearShadowLayer();
            canvas.restore();
        }
        if (outline && strokeWidth > 0.0f) {
            paint.setColorFilter(new PorterDuffColorFilter(strokeColor, PorterDuff.Mode.SRC_IN));
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeJoin(Paint.Join.ROUND);
            paint.setStrokeWidth(strokeWidth);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
        }
        paint.setColorFilter(null);
        if (gradient) {
            float w = getWidth() / 100.0f, h = getHeight() / 100.0f, left = getTotalPaddingLeft(), top = getTotalPaddingTop();
            paint.setShader(new LinearGradient(startX * w - left, startY * h - top, endX * w - left, endY * h - top, startColor, endColor, Shader.TileMode.CLAMP));
        }
        super.onDraw(canvas);
        paint.setShader(null);
        if (inner) {
            // The glyphs in the shadow colour, minus the glyphs moved by the offset, leave an edge
            // band inside the glyphs on the side the offset points away from.
            int layer = canvas.saveLayer(null, null);
            paint.setColorFilter(new PorterDuffColorFilter(innerColor, PorterDuff.Mode.SRC_IN));
            super.onDraw(canvas);
            paint.setColorFilter(null);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            canvas.translate(innerX, innerY);
            super.onDraw(canvas);
            paint.setXfermode(null);
            canvas.restoreToCount(layer);
        }
    }
}
