/*
 * Defines the numeric gesture ids and their string names, and builds an in-memory android.gesture
 * GestureLibrary that holds one sample Gesture per GESTURE_NAME_ string. getGestureLibrary
 * registers each of the thirteen names with the Gesture returned by getGestureByName. That method
 * builds the Gesture through a GestureBean: two PaintBean double-touch circles for the
 * double-touch name, and the single PaintBean.CIRCLE for every other name. A second set of names,
 * SKY_GESTURE_NAME_, numbers similarly named gestures differently; for example M is "12" in the
 * first set and "8" in the second.
 */
package com.oppo.gestureguide.custom.construct;

import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.text.TextUtils;

import com.oppo.gesture.construct.GestureBean;
import com.oppo.gesture.construct.PaintBean;

public class GestureCreator {
    /** 双击 */
    public static final int GESTURE_DOUBLE_TAP = 1;
    /** 下V */
    public static final int GESTURE_DOWN_VEE = 3;
    /** 上V */
    public static final int GESTURE_UP_VEE = 2;
    /** 左V */
    public static final int GESTURE_LEFT_VEE = 4;
    /** 右V */
    public static final int GESTURE_RIGHT_VEE = 5;
    /**
     * The circle id 6 equals GESTURE_NAME_CIRCLE, "6".
     */
    public static final int GESTURE_CIRCLE = 6;
    /**
     * Id 7 equals GESTURE_NAME_DOUBLE_DOWN, "7".
     */
    public static final int GESTURE_DOUBLE_SWIP = 7;
    /** 左向右滑动 */
    public static final int GESTURE_LEFT_TO_RIGHT_SWIP = 8;
    /** 右向左滑动 */
    public static final int GESTURE_RIGHT_TO_LEFT_SWIP = 9;
    /** 上到下滑动 */
    public static final int GESTURE_UP_TO_DOWN_SWIP = 10;
    /** 下到上滑动 */
    public static final int GESTURE_DOWN_TO_UP_SWIP = 11;
    /** 手势M */
    public static final int GESTURE_M = 12;
    /** 手势W */
    public static final int GESTURE_W = 13;
    /** 手势的个数 */
    public static final int GESTURE_COUNT = 13;

    /**
     * These strings are the keys getGestureLibrary registers, covering "1" through "13" once each.
     * The vee names do not equal String.valueOf of the same-direction int id: VEE_UP is "3" while
     * GESTURE_UP_VEE is 2, VEE_DOWN is "2" against 3, VEE_LEFT is "5" against 4, and VEE_RIGHT is
     * "4" against 5.
     */
    public static final String GESTURE_NAME_DOUBLE_TOUCH = "1";
    public static final String GESTURE_NAME_DOUBLE_DOWN = "7";
    public static final String GESTURE_NAME_VEE_UP = "3";
    public static final String GESTURE_NAME_VEE_DOWN = "2";
    public static final String GESTURE_NAME_VEE_LEFT = "5";
    public static final String GESTURE_NAME_VEE_RIGHT = "4";
    public static final String GESTURE_NAME_CIRCLE = "6";
    public static final String GESTURE_NAME_M = "12";
    public static final String GESTURE_NAME_W = "13";
    public static final String GESTURE_NAME_SWIP_UP = "11";
    public static final String GESTURE_NAME_SWIP_DOWN = "10";
    public static final String GESTURE_NAME_SWIP_RIGHT = "8";
    public static final String GESTURE_NAME_SWIP_LEFT = "9";
    
    public static final int SKY_GESTURE_COUNT = 5;


    /**
     * GestureHelper writes default rows under five of these names: Z "5", CIRCLE "7", V "6", M "8"
     * and W "9".
     */
    public static final String SKY_GESTURE_NAME_Z = "5";
    public static final String SKY_GESTURE_NAME_M = "8";
    public static final String SKY_GESTURE_NAME_SWIP_LEFT = "11";
    public static final String SKY_GESTURE_NAME_SWIP_RIGHT = "10";
    public static final String SKY_GESTURE_NAME_CIRCLE = "7";
    public static final String SKY_GESTURE_NAME_V = "6";
    public static final String SKY_GESTURE_NAME_W = "9";


    /**
     * The anonymous subclass overrides save and load so that nothing is read from or written to
     * storage; the library exists only in memory and holds exactly the thirteen gestures added
     * below.
     */
    public static GestureLibrary getGestureLibrary() {
        GestureLibrary gl = new GestureLibrary() {

            @Override
            public boolean save() {
                // Reports that saving failed, since there is no backing store.
                return false;
            }

            @Override
            public boolean load() {
                // Reports that loading failed; all entries come from the addGesture calls after
                // construction.
                return false;
            }

        };
        gl.addGesture(GESTURE_NAME_DOUBLE_TOUCH, getGestureByName(GESTURE_NAME_DOUBLE_TOUCH));
        gl.addGesture(GESTURE_NAME_VEE_UP, getGestureByName(GESTURE_NAME_VEE_UP));
        gl.addGesture(GESTURE_NAME_VEE_DOWN, getGestureByName(GESTURE_NAME_VEE_DOWN));
        gl.addGesture(GESTURE_NAME_VEE_LEFT, getGestureByName(GESTURE_NAME_VEE_LEFT));
        gl.addGesture(GESTURE_NAME_VEE_RIGHT, getGestureByName(GESTURE_NAME_VEE_RIGHT));
        gl.addGesture(GESTURE_NAME_CIRCLE, getGestureByName(GESTURE_NAME_CIRCLE));
        gl.addGesture(GESTURE_NAME_DOUBLE_DOWN, getGestureByName(GESTURE_NAME_DOUBLE_DOWN));
        gl.addGesture(GESTURE_NAME_SWIP_UP, getGestureByName(GESTURE_NAME_SWIP_UP));
        gl.addGesture(GESTURE_NAME_SWIP_DOWN, getGestureByName(GESTURE_NAME_SWIP_DOWN));
        gl.addGesture(GESTURE_NAME_SWIP_LEFT, getGestureByName(GESTURE_NAME_SWIP_LEFT));
        gl.addGesture(GESTURE_NAME_SWIP_RIGHT, getGestureByName(GESTURE_NAME_SWIP_RIGHT));
        gl.addGesture(GESTURE_NAME_M, getGestureByName(GESTURE_NAME_M));
        gl.addGesture(GESTURE_NAME_W, getGestureByName(GESTURE_NAME_W));
        return gl;
    }

    /**
     * Returns null for a null or empty name. Any other name, even one that matches no constant,
     * gets a gesture: "1" yields two circles (DOUBLE_TOUCH_1, DOUBLE_TOUCH_2), while "13" or "xyz"
     * yields the single CIRCLE.
     */
    public static Gesture getGestureByName(String name) {
        Gesture gesture = null;
        if (!TextUtils.isEmpty(name)) {
            GestureBean gb = new GestureBean();
            if (GESTURE_NAME_DOUBLE_TOUCH.equals(name)) {
                gb.addCircle(PaintBean.DOUBLE_TOUCH_1);
                gb.addCircle(PaintBean.DOUBLE_TOUCH_2);
            } else {
                gb.addCircle(PaintBean.CIRCLE);
            }
            // The Gesture is built only after every addCircle call, so it contains all the strokes
            // added above.
            gesture = gb.getGesture();
        }
        return gesture;
    }
}
