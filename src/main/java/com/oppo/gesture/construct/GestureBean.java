package com.oppo.gesture.construct;

import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;

import java.util.ArrayList;

/**
 * Builds a gesture template from the PaintBean arrays, one stroke per call. Screen coordinates:
 * y grows downward, so "clockwise" is clockwise as a person sees the screen.
 */
public class GestureBean {
    /** Points on a full circle, the closing point not counted. */
    private static final int CIRCLE_STEPS = 36;

    /** Start angles, measured clockwise from the top of the circle. */
    private static final int START_TOP = 0;
    private static final int START_RIGHT = 90;
    private static final int START_BOTTOM = 180;
    private static final int START_LEFT = 270;

    private Gesture mGesture = new Gesture();

    private long mTime = 0;

    /** A stroke through the x,y pairs of xy, in order. */
    public void addBasic(int[] xy) {
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for (int i = 0; i + 1 < xy.length; i += 2) {
            points.add(new GesturePoint(xy[i], xy[i + 1], mTime++));
        }
        mGesture.addStroke(new GestureStroke(points));
    }

    /** A circle {cx, cy, r} drawn clockwise, starting at the top. */
    public void addCircle(int[] circle) {
        addCircle(circle, START_TOP, true);
    }

    /** The circle drawn counter-clockwise, starting at the top. */
    public void addCircle_1(int[] circle) {
        addCircle(circle, START_TOP, false);
    }

    /** The circle drawn counter-clockwise, starting at the left. */
    public void addCircle_2(int[] circle) {
        addCircle(circle, START_LEFT, false);
    }

    /** The circle drawn counter-clockwise, starting at the bottom. */
    public void addCircle_3(int[] circle) {
        addCircle(circle, START_BOTTOM, false);
    }

    /** The circle drawn counter-clockwise, starting at the right. */
    public void addCircle_4(int[] circle) {
        addCircle(circle, START_RIGHT, false);
    }

    public Gesture getGesture() {
        return mGesture;
    }

    private void addCircle(int[] circle, int startDegrees, boolean clockwise) {
        float cx = circle[0];
        float cy = circle[1];
        float r = circle[2];
        ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
        for (int i = 0; i <= CIRCLE_STEPS; i++) {
            int step = 360 * i / CIRCLE_STEPS;
            double angle = Math.toRadians(startDegrees + (clockwise ? step : -step));
            float x = (float) (cx + r * Math.sin(angle));
            float y = (float) (cy - r * Math.cos(angle));
            points.add(new GesturePoint(x, y, mTime++));
        }
        mGesture.addStroke(new GestureStroke(points));
    }
}
