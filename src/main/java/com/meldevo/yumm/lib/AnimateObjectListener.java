/*
 * Animator listener for an AnimateObjectTask. Start, cancel and repeat do nothing, so only
 * onAnimationEnd changes any state.
 */
package com.meldevo.yumm.lib;

import com.nineoldandroids.animation.Animator;

/**
 * When the animation ends, the stored position takes the target's values and the view's
 * translation is folded back into its layout, so later reads and moves start from the target.
 */
final class AnimateObjectListener implements Animator.AnimatorListener {
    final AnimateObjectTask task;

    AnimateObjectListener(AnimateObjectTask task) {
        this.task = task;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        UI.ViewPosition target = task.properties.position;
        // p is the task's own position object and is changed in place, so anything sharing it sees
        // the target values.
        UI.ViewPosition p = task.position;
        p.x = target.x;
        p.y = target.y;
        p.scaleX = target.scaleX;
        p.scaleY = target.scaleY;
        p.rotation = target.rotation;
        p.alpha = target.alpha;
        // Clearing the translation first stops the placement done by applyLayout from being offset
        // again by what the animation left behind.
        task.view.setTranslationX(0.0f);
        task.view.setTranslationY(0.0f);
        task.ui.applyLayout(task.view, p);
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
