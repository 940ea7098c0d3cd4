/*
 * Stand-in for the air-gesture sensor's result callback (the sensor's client library).
 * value[1] carries the recognized gesture code.
 */
package com.oppo.kinect;

public interface GestureStateCallback {
    void notifyResult(int[] value);
}
