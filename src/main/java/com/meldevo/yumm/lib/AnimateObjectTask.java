package com.meldevo.yumm.lib;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.b.a.LabelView;

/**
 * Runs on the handler's thread. Target x and y are percents converted to pixels here using the
 * layout size at run time, e.g. x 50 on an 800 px wide layout is 400.
 */
final class AnimateObjectTask implements Runnable {
    final UI ui;
    final int interpolatorType;
    final View view;
    final float duration;
    final UI.ObjectProperties properties;
    final float delay;
    final UI.ViewPosition position;

    AnimateObjectTask(UI ui, int interpolatorType, View view, float duration, UI.ObjectProperties properties, float delay, UI.ViewPosition position) {
        this.ui = ui;
        this.interpolatorType = interpolatorType;
        this.view = view;
        this.duration = duration;
        this.properties = properties;
        this.delay = delay;
        this.position = position;
    }

    @Override
    public final void run() {
        BaseInterpolator interpolator = null;
        // Types 1, 2 and 3 pick an interpolator. Any other value passes none.
        switch (interpolatorType) {
            case 1:
                interpolator = new AccelerateInterpolator();
                break;
            case 2:
                interpolator = new DecelerateInterpolator();
                break;
            case 3:
                interpolator = new AccelerateDecelerateInterpolator();
                break;
        }
        com.a.c.b animate = com.a.c.b.a(view);
        // Seconds to milliseconds, e.g. 0.25 becomes 250. The cast drops fractions of a
        // millisecond.
        animate.a((long) (duration * 1000.0f));
        if (interpolator != null) {
            animate.a(interpolator);
        }
        animate.f(this.properties.position.alpha);
        animate.a((float) ui.widthFromPercent(this.properties.position.x));
        animate.b((float) ui.heightFromPercent(this.properties.position.y));
        animate.d(this.properties.position.scaleX);
        animate.e(this.properties.position.scaleY);
        animate.c(this.properties.position.rotation);
        animate.b((long) (this.delay * 1000.0f));
        animate.a(new AnimateObjectListener(this));
        // LabelView views skip the withLayer lookup below.
        if (this.view instanceof LabelView) {
            animate.a();
            return;
        }
        if (Build.VERSION.SDK_INT >= 16) {
            try {
                com.a.c.b.class.getMethod("withLayer").invoke(animate);
            } catch (Throwable th) {
                // no usable withLayer; the animation still starts below
                Log.e("YummUI", "could not find withLayer method");
            }
        }
        animate.a();
    }
}
