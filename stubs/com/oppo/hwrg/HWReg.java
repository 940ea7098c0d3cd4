/*
 * Stand-in for the native handwriting recognition engine (a device library that is not here).
 * The engine is absent, so isAvailable() is false and read() recognizes nothing; callers then go
 * through their own recognizer.
 */
package com.oppo.hwrg;

import android.content.Context;

public class HWReg {
    private static HWReg sInstance;

    private HWReg() {
    }

    public static synchronized HWReg getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new HWReg();
        }
        return sInstance;
    }

    public static synchronized void instanceDestroy() {
        sInstance = null;
    }

    public boolean isAvailable() {
        return false;
    }

    /** Without the engine no candidate is found: -1, and result is left as it is. */
    public int read(short[] points, short[] result) {
        return -1;
    }
}
