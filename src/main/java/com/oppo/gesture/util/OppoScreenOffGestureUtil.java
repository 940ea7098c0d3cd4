package com.oppo.gesture.util;

import android.graphics.Point;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reads where the last screen-off gesture was drawn from the touch panel, for the wake-up
 * animation. The panel's node holds one line of comma-separated integers: six x,y pairs in the
 * order OppoSmartWakeImpl.setGesturePoints reads them, then the clockwise flag (1 or 0).
 */
public class OppoScreenOffGestureUtil {
    public static final int POINT_COUNT = 6;

    /** The touch panel's node; a field so that a host without the panel can point it elsewhere. */
    public static String sCoordinateNode = "/proc/touchpanel/coordinate";

    public Point[] mPoints = new Point[POINT_COUNT];

    public int mFlagClockwise = 0;

    public OppoScreenOffGestureUtil() {
        clear();
    }

    /**
     * Rereads the node. A missing or unreadable node, or a line that is not thirteen integers,
     * leaves every point at (0,0), which setGesturePoints ignores.
     */
    public void updateGestureInfo() {
        clear();
        String line = null;
        try {
            BufferedReader reader = new BufferedReader(new FileReader(sCoordinateNode));
            try {
                line = reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return;
        }
        if (line == null) {
            return;
        }
        String[] values = line.trim().split(",");
        if (values.length < POINT_COUNT * 2 + 1) {
            return;
        }
        try {
            Point[] points = new Point[POINT_COUNT];
            for (int i = 0; i < POINT_COUNT; i++) {
                points[i] = new Point(Integer.parseInt(values[2 * i].trim()),
                        Integer.parseInt(values[2 * i + 1].trim()));
            }
            int clockwise = Integer.parseInt(values[POINT_COUNT * 2].trim());
            mPoints = points;
            mFlagClockwise = clockwise;
        } catch (NumberFormatException e) {
            // a malformed line counts as no data
        }
    }

    private void clear() {
        for (int i = 0; i < POINT_COUNT; i++) {
            mPoints[i] = new Point(0, 0);
        }
        mFlagClockwise = 0;
    }
}
