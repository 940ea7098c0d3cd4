/*
 * Stand-in for the system widget library's multi-select helper (the device's own UI library):
 * it slides a list row's check box in from the right or out to the right.
 */
package com.oppo.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

public class OppoMultiSelectHelper {
    private static final long DURATION = 200;

    public static Animator makeRightIn(Context context, View view) {
        return ObjectAnimator.ofFloat(view, "translationX", view.getWidth(), 0f)
                .setDuration(DURATION);
    }

    public static Animator makeRightOut(Context context, View view) {
        return ObjectAnimator.ofFloat(view, "translationX", 0f, view.getWidth())
                .setDuration(DURATION);
    }

    public void startRightAnimation(Animator animator) {
        animator.start();
    }
}
