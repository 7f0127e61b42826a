// Stand-in for the obfuscated view animator (com.a.c.b) the engine's AnimateObjectTask uses: a thin
// wrapper over android.view.ViewPropertyAnimator. x and y are pixel positions in the parent; the
// view is translated from the left / top its layout margins give it.
package com.a.c;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;

public final class b {
    private final View view;
    private final ViewPropertyAnimator animator;

    private b(View view) {
        this.view = view;
        this.animator = view.animate();
    }

    public static b a(View view) {
        return new b(view);
    }

    public b a(long duration) {
        animator.setDuration(duration);
        return this;
    }

    public b b(long delay) {
        animator.setStartDelay(delay);
        return this;
    }

    public b a(TimeInterpolator interpolator) {
        animator.setInterpolator(interpolator);
        return this;
    }

    public b a(Animator.AnimatorListener listener) {
        animator.setListener(listener);
        return this;
    }

    public b f(float alpha) {
        animator.alpha(alpha);
        return this;
    }

    public b a(float x) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        animator.translationX(x - (p instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) p).leftMargin : view.getLeft()));
        return this;
    }

    public b b(float y) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        animator.translationY(y - (p instanceof ViewGroup.MarginLayoutParams ? ((ViewGroup.MarginLayoutParams) p).topMargin : view.getTop()));
        return this;
    }

    public b d(float scaleX) {
        animator.scaleX(scaleX);
        return this;
    }

    public b e(float scaleY) {
        animator.scaleY(scaleY);
        return this;
    }

    public b c(float rotation) {
        animator.rotation(rotation);
        return this;
    }

    public void a() {
        animator.start();
    }
}
