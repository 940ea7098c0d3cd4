/*
 * Stand-in for the system widget library's empty-state view (the device's own UI library): it
 * shows a message in place of an empty list, and startAnim() fades it in.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

public class OppoEmptyBottle extends TextView {
    private static final long ANIM_DURATION = 500;

    public OppoEmptyBottle(Context context) {
        this(context, null);
    }

    public OppoEmptyBottle(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setMessage(int resId) {
        setText(resId);
    }

    public void startAnim() {
        AlphaAnimation anim = new AlphaAnimation(0f, 1f);
        anim.setDuration(ANIM_DURATION);
        startAnimation(anim);
    }
}
