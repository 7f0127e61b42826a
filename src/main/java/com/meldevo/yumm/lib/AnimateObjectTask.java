/*
 * Runs on the UI handler to animate one view to a pending target built through
 * UI.objectPrepareAnimation and the object setters. run picks an easing curve from the numeric
 * type and converts seconds to milliseconds. It converts percent coordinates to pixels through UI
 * and sets alpha, position, scale and rotation on one ViewPropertyAnimator. The animation starts
 * after the delay, with this task handed to an AnimateObjectListener.
 */
package com.meldevo.yumm.lib;

import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BaseInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.b.a.LabelView;
import com.nineoldandroids.view.ViewPropertyAnimator;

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
        // Types 1, 2 and 3 choose accelerate, decelerate and both; any other value leaves
        // interpolator null, so setInterpolator is skipped.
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
        ViewPropertyAnimator animate = ViewPropertyAnimator.animate(view);
        // Duration and delay arrive in seconds, so 0.75 becomes 750 ms; the cast drops any
        // fraction of a millisecond.
        animate.setDuration((long) (duration * 1000.0f));
        if (interpolator != null) {
            animate.setInterpolator(interpolator);
        }
        animate.alpha(this.properties.position.alpha);
        // Target x and y are percents of the UI layout, so on a 1080-pixel-wide layout x = 50
        // lands at 540.
        animate.x(ui.widthFromPercent(this.properties.position.x));
        animate.y(ui.heightFromPercent(this.properties.position.y));
        animate.scaleX(this.properties.position.scaleX);
        animate.scaleY(this.properties.position.scaleY);
        animate.rotation(this.properties.position.rotation);
        animate.setStartDelay((long) (this.delay * 1000.0f));
        animate.setListener(new AnimateObjectListener(this));
        // LabelView views skip the withLayer lookup below.
        if (this.view instanceof LabelView) {
            animate.start();
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                // Reflection keeps this optional: the call only happens when the animator class
                // exposes a public no-argument withLayer.
                ViewPropertyAnimator.class.getMethod("withLayer").invoke(animate);
            } catch (Throwable th) {
                // no usable withLayer; the animation still starts below
                Log.e("YummUI", "could not find withLayer method");
            }
        }
        animate.start();
    }
}
