/*
 * Static int arrays describing reference shapes in a 0–500 coordinate square. Arrays of even
 * length are x,y point sequences; WORD_V, for example, runs (0,0) to (250,500) to (500,0). The
 * three-element arrays all start with 250,250 and differ only in their third value.
 */
package com.oppo.gesture.construct;

public class PaintBean {
    /** 数字形“V” **/
    public static int[] WORD_V = { 0, 0, 250, 500, 500, 0 };
    /** 数字形“W” **/
    public static int[] WORD_W = { 0, 0, 125, 350, 250, 0, 375, 350, 500, 0 };
    /** 圆形 **/
    public static int[] CIRCLE = { 250, 250, 250 };
    /** 心形 **/
    public static int[] CIRCLE_HEART = { 250, 250, 100 };
    /** 心形 **/
    public static int[] HEART = { 250, 250, 50 };
    /** 双击 **/
    public static int[] DOUBLE_TOUCH_1 = { 250, 250, 20 };
    /**
     * Differs from DOUBLE_TOUCH_1 only in its third value, 30 instead of 20.
     */
    public static int[] DOUBLE_TOUCH_2 = { 250, 250, 30 };
    /** 数字形“V" **/
    public static int[] WORD_V_UP = { 0, 500, 250, 0, 500, 500 };

    /**
     * Starts at (500,0), turns at (0,250) and ends at (500,500), so the vertex points left.
     */
    public static int[] WORD_V_LEFT = { 500, 0, 0, 250, 500, 500 };

    public static int[] WORD_V_RIGHT = { 0, 0, 500, 250, 0, 500 };
    /** 数字形 "M" **/
    public static int[] WORD_M = { 0, 500, 125, 0, 250, 500, 375, 0, 500, 500 };

    /** 向上划动 **/
    public static int[] WORD_SWIP_UP = { 250, 500, 250, 0 };
    /** 向下划动 **/
    public static int[] WORD_SWIP_DOWN = { 250, 0, 250, 500 };
    /** 向左划动 **/
    public static int[] WORD_SWIP_LEFT = { 500, 250, 0, 250 };
    /** 向右划动 **/
    public static int[] WORD_SWIP_RIGHT = { 0, 250, 500, 250 };

    /** 向下划动 **/
    public static int[] DOWN_WARD_1 = { 200, 0, 200, 500 };
    /**
     * A vertical stroke at x=300, paired with DOWN_WARD_1 at x=200.
     */
    public static int[] DOWN_WARD_2 = { 300, 0, 300, 500 };

    /**
     * These hold the same points as WORD_V_LEFT and WORD_V_RIGHT.
     */
    public static int[] ARROW_LEFT = { 500, 0, 0, 250, 500, 500 };
    public static int[] ARROW_RIGHT = { 0, 0, 500, 250, 0, 500 };

}
