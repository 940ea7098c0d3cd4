/*
 * Stand-in for the system widget library's option menu bar (the device's own UI library). The
 * air-gesture list only declares a field of this type, so it is a plain bar of views.
 */
package com.oppo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class OppoOptionMenuBar extends LinearLayout {
    public OppoOptionMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
