/*
 * Stand-in for the air-gesture sensor's client (a device with an infrared gesture sensor and its
 * service). It keeps the callbacks enabled for each gesture type and the parameters set for it;
 * reportGesture is the sensor's side: the host calls it to report a recognized gesture, and it is
 * handed to the callbacks enabled for that type.
 */
package com.oppo.kinect;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GestureManager {
    private static GestureManager sInstance;

    private final Map<Integer, List<GestureStateCallback>> mCallbacks =
            new HashMap<Integer, List<GestureStateCallback>>();
    private final Map<Integer, float[]> mParameters = new HashMap<Integer, float[]>();

    private final Context mContext;

    private GestureManager(Context context) {
        mContext = context;
    }

    /** One manager per application, as the sensor service keeps one client per process. */
    public static synchronized GestureManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new GestureManager(app);
        }
        return sInstance;
    }

    public synchronized void enable(GestureStateCallback callback, int type) {
        List<GestureStateCallback> list = mCallbacks.get(type);
        if (list == null) {
            list = new ArrayList<GestureStateCallback>();
            mCallbacks.put(type, list);
        }
        if (!list.contains(callback)) {
            list.add(callback);
        }
    }

    public synchronized void disable(GestureStateCallback callback, int type) {
        List<GestureStateCallback> list = mCallbacks.get(type);
        if (list != null) {
            list.remove(callback);
        }
    }

    public synchronized void setparameter(int type, float[] parameters) {
        mParameters.put(type, parameters);
    }

    /** The parameters last set for the type, or null. */
    public synchronized float[] getparameter(int type) {
        return mParameters.get(type);
    }

    /** The sensor stops serving this client: every callback is dropped. */
    public synchronized void unbindService() {
        mCallbacks.clear();
    }

    /**
     * Reports a recognized gesture of the type to each callback enabled for it, as {type, code}.
     * Returns how many callbacks got it.
     */
    public int reportGesture(int type, int code) {
        List<GestureStateCallback> list;
        synchronized (this) {
            List<GestureStateCallback> enabled = mCallbacks.get(type);
            list = enabled == null ? new ArrayList<GestureStateCallback>()
                    : new ArrayList<GestureStateCallback>(enabled);
        }
        for (GestureStateCallback callback : list) {
            callback.notifyResult(new int[] { type, code });
        }
        return list.size();
    }
}
