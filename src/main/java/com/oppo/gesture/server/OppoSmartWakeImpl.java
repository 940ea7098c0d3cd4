/*
 * Shows a full-screen black overlay window while the screen is off and, once a wake gesture is
 * reported, plays a frame-by-frame sprite-sheet animation of that gesture on top of it. Callers
 * set the gesture mode first, then pass the touch points. setGesturePoints turns those points into
 * a placement box, a rotation and a direction, all stored in one shared Gesture record. show()
 * then picks the matching sprite sheet and starts stepping through its frames. Each onDraw draws
 * one cell of the sheet and reposts itself through the Choreographer until the last cell, then
 * frees the bitmap and notifies the listener. Screen-off adds the window, and screen-on or destroy
 * removes it, with mIsScreenOn and mWakeUpSelf deciding whether removal happens.
 */
package com.oppo.gesture.server;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.oppo.gestureguide.custom.R;

public class OppoSmartWakeImpl {

    private static final String TAG = "OppoSmartWakeImpl";

    /**
     * DBG gates lifecycle logging, while DBG_DRAW logs on every animation frame, so leaving it on
     * produces two log lines per frame.
     */
    private static final boolean DBG = true;
    private static final boolean DBG_DRAW = true;

    /**
     * Base frame delay in milliseconds; onDraw multiplies it per gesture mode to set the animation
     * speed.
     */
    private static final long ANIMTION_FRAME_DURATION_UNIT = 10L;

    // secure system overlay window type
    private static final int WINDOW_TYPE_OVERLAY = LayoutParams.TYPE_SECURE_SYSTEM_OVERLAY;

    /**
     * Mode codes are compared against mGesture.mMode; onDraw groups the numeric ranges for frame
     * timing, so renumbering these changes animation speed.
     */
    public static final int SMART_WAKE_GESTURE_DOUBLE_TAP = 1;
    public static final int SMART_WAKE_GESTURE_V = 2;
    public static final int SMART_WAKE_GESTURE_OPPOSITE_V = 3;
    public static final int SMART_WAKE_GESTURE_RIGHT_ARROW = 4;
    public static final int SMART_WAKE_GESTURE_LEFT_ARROW = 5;
    public static final int SMART_WAKE_GESTURE_O = 6;
    public static final int SMART_WAKE_GESTURE_DOUBLE_VERTICAL = 7;
    public static final int SMART_WAKE_GESTURE_LTR_VERTICAL = 8;//left top to right down
    public static final int SMART_WAKE_GESTURE_RTL_VERTICAL = 9;
    public static final int SMART_WAKE_GESTURE_UTD_VERTICAL = 10;//from up to down
    public static final int SMART_WAKE_GESTURE_DTU_VERTICAL = 11;//from down to up
    public static final int SMART_WAKE_GESTURE_M = 12;
    public static final int SMART_WAKE_GESTURE_W = 13;
    /**
     * S and Z sit at 1000 and above, so in onDraw they fall into the ">= DOUBLE_VERTICAL" branch
     * and run at 15 ms per frame.
     */
    public static final int SMART_WAKE_AIR_GESTURE_First = 1000;
    public static final int SMART_WAKE_GESTURE_S = SMART_WAKE_AIR_GESTURE_First + 0;
    public static final int SMART_WAKE_GESTURE_Z = SMART_WAKE_AIR_GESTURE_First + 1;


    /**
     * Lazily created singleton; the view is static too, so every caller shares one overlay and one
     * animation state.
     */
    private static OppoSmartWakeImpl mSmartWake;
    private static SmartWakeGestureView mGestureView;
    private WindowManager mWM;
    /**
     * Choreographer.getInstance is tied to the calling thread's looper, so the first getInstance
     * call must happen on a looper thread, and frames are posted back to that thread.
     */
    Choreographer mChoreographer;

    private Gesture mGesture;
    private onAnimationEndListener mOnAnimationEndListener;

    /**
     * Set true only after addView succeeds; show() uses it to avoid adding twice, and wakeUp uses
     * it to decide whether to take the wake lock.
     */
    private boolean mAddedView;
    private boolean mShowInCenter = true;
    /**
     * Set by wakeUp so the next screenTrunOn keeps the overlay up for the running animation;
     * cleared after that one screen-on.
     */
    private boolean mWakeUpSelf = false;
    /**
     * Gates destroy(false): the window is only removed once the screen is known to be on.
     */
    private boolean mIsScreenOn = false;

    /**
     * Used only to guard singleton creation in getInstance.
     */
    private static Object mLock = new Object();

    private Context mContext;


    private OppoSmartWakeImpl(Context context) {
        mContext = context;
        Log.d(TAG, "new OppoSmartWakeImpl " + System.currentTimeMillis());
    }

    /**
     * Double-checked creation: only the first caller's context is kept, and initView runs once
     * inside the lock; contexts passed later are ignored.
     */
    public static OppoSmartWakeImpl getInstance(Context context) {
        if (mSmartWake == null) {
            synchronized (mLock) {
                if (mSmartWake == null) {
                    mSmartWake = new OppoSmartWakeImpl(context);
                    mSmartWake.initView();
                }
            }
        }
        return mSmartWake;
    }

    /**
     * Builds the view, which is painted black so the overlay hides what is under it, and caches
     * the WindowManager and Choreographer; the window itself is not added here.
     */
    private void initView() {
        mGesture = new Gesture();
        Log.d(TAG, "initView " + System.currentTimeMillis());
        mGestureView = new SmartWakeGestureView(mContext);
        mGestureView.setBackgroundColor(Color.BLACK);
        mWM = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        mAddedView = false;
        mChoreographer = Choreographer.getInstance();
    }

    /**
     * A failed addView is only logged; mAddedView then stays false, so a later show() will try to
     * add the window again.
     */
    private void addWindowView(WindowManager.LayoutParams par) {
        if (DBG) Log.d(TAG, "addView() " + System.currentTimeMillis());
        try {
            mWM.addView(mGestureView, par);
            mAddedView = true;
        } catch (Exception e) {
            Log.w(TAG, "addView exception: " + e.getMessage());
        }
    }

    /**
     * If removeView throws, mAddedView stays true, so show() will not re-add the window.
     */
    private void removeWindowView() {
        if (DBG) Log.d(TAG, "removeView() " + System.currentTimeMillis());
        if (mGestureView == null || mWM == null) return;
        try {
            mWM.removeView(mGestureView);
            mAddedView = false;
        } catch (Exception e) {
            Log.w(TAG, "removeView exception: " + e.getMessage());
        }
    }

    /**
     * Adds the overlay when the screen goes off, without FLAG_TURN_SCREEN_ON; the not-touchable
     * and not-focusable flags let input pass through to whatever is underneath.
     */
    public void screenTrunOff() {
        if (DBG) Log.d(TAG, "screenTrunOff() " + System.currentTimeMillis());
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WINDOW_TYPE_OVERLAY,
                LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_TOUCHABLE
                        | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSPARENT);
        mParams.gravity = Gravity.CENTER;
        addWindowView(mParams);
        mIsScreenOn = false;
    }

    /**
     * mIsScreenOn is set before destroy() so that destroy(false) actually removes the window; when
     * the wake came from wakeUp, removal is skipped so the animation can finish.
     */
    public void screenTrunOn() {
        if (DBG)
            Log.d(TAG, "screenTrunOn() mWakeUpSelf=" + mWakeUpSelf + " " + System.currentTimeMillis());
        mIsScreenOn = true;
        if (!mWakeUpSelf) {
            destroy();
        }
        mWakeUpSelf = false;

    }

    /**
     * The wake lock with ACQUIRE_CAUSES_WAKEUP turns the screen on when acquired and is released
     * right away; the 5000 ms value is only a ceiling. Nothing happens unless the overlay is
     * already added.
     */
    public void wakeUp() {
        if (DBG) Log.d(TAG, "wakeUp() mAddedView=" + mAddedView + " " + System.currentTimeMillis());
        mWakeUpSelf = true;
        if (mAddedView) {
            PowerManager mPowerMgr = (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
            PowerManager.WakeLock m_wakeObj = mPowerMgr.newWakeLock(
                    PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "blackGestureWake");
            m_wakeObj.acquire(5000);
            m_wakeObj.release();
        }
    }

    /**
     * Must be called before setGesturePoints, because its switch reads mMode to decide how to
     * interpret the points.
     */
    public void setMode(int mode) {
        if (DBG) Log.d(TAG, "setMode() mode=" + mode + " " + System.currentTimeMillis());
        mGesture.mMode = mode;
    }

    public int getMode() {
        return mGesture.mMode;
    }

    public void setOnAnimationEndListener(onAnimationEndListener l) {
        mOnAnimationEndListener = l;
    }

    /**
     * Converts raw points into mPositionX/Y, mWidth/mHeight, mRotation and mDirection. It returns
     * early on a null array or when point 0 or point 1 is (0,0), leaving earlier geometry and
     * mShowInCenter unchanged. At least two points are always read, and some modes read up to
     * index 5.
     */
    public void setGesturePoints(Point[] points, int direction) {
        if (points == null) return;

        for (int i = 0; i < points.length; i++) {
            Log.i(TAG, "points i=" + i + "=[" + points[i].x + "," + points[i].y + "]");
        }

        // A point at (0,0) is treated as "no data", so such input is dropped before any field is
        // written.
        if ((points[0].x == 0 && points[0].y == 0) || (points[1].x == 0 && points[1].y == 0)) return;

        mGesture.mPoints = points;
        // Defaults to positioned drawing; only the S and Z cases switch back to centered drawing.
        mShowInCenter = false;

        switch (mGesture.mMode) {
            // V example: points (100,200), (300,200), (200,500) give X=100, direction 1, Y=200,
            // width 200, height 300.
            case SMART_WAKE_GESTURE_V: {
                if (points[0].x < points[1].x) {
                    mGesture.mPositionX = points[0].x;
                    mGesture.mDirection = 1;
                } else {
                    mGesture.mPositionX = points[1].x;
                    mGesture.mDirection = 0;
                }
                mGesture.mPositionY = points[0].y;
                mGesture.mWidth = Math.abs(points[1].x - points[0].x);
                mGesture.mHeight = Math.abs(points[2].y - points[0].y);
                mGesture.mRotation = 0;
            }
            break;

            case SMART_WAKE_GESTURE_OPPOSITE_V: {
                if (points[0].x < points[1].x) {
                    mGesture.mPositionX = points[0].x;
                    mGesture.mDirection = 1;
                } else {
                    mGesture.mPositionX = points[1].x;
                    mGesture.mDirection = 0;
                }
                // Opposite V takes its top from point 2 instead of point 0, but height is the same
                // 0-to-2 distance.
                mGesture.mPositionY = points[2].y;
                mGesture.mWidth = Math.abs(points[1].x - points[0].x);
                mGesture.mHeight = Math.abs(points[2].y - points[0].y);
                mGesture.mRotation = 0;
            }
            break;

            // Right arrow: the box starts at point 0 and spans to point 2 horizontally. Direction
            // 1 means point 0 lies above point 1, which selects the non-inverse sheet.
            case SMART_WAKE_GESTURE_RIGHT_ARROW: {
                mGesture.mPositionX = points[0].x;
                mGesture.mPositionY = Math.min(points[0].y, points[1].y);

                mGesture.mWidth = Math.abs(points[2].x - points[0].x);
                mGesture.mHeight = Math.abs(points[1].y - points[0].y);

                if (points[0].y < points[1].y) {
                    mGesture.mDirection = 1;
                } else {
                    mGesture.mDirection = 0;
                }

                mGesture.mRotation = 0;
                Log.i(TAG, "setGesturePoints > rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight
                        + ", direction=" + mGesture.mDirection);
            }
            break;

            case SMART_WAKE_GESTURE_LEFT_ARROW: {
                // Left arrow anchors X on point 2 rather than point 0, and its direction compares
                // point 0 with point 2 instead of point 1.
                mGesture.mPositionX = points[2].x;
                mGesture.mPositionY = Math.min(points[0].y, points[1].y);

                mGesture.mWidth = Math.abs(points[2].x - points[0].x);
                mGesture.mHeight = Math.abs(points[1].y - points[0].y);

                if (points[0].y < points[2].y) {
                    mGesture.mDirection = 1;
                } else {
                    mGesture.mDirection = 0;
                }

                mGesture.mRotation = 0;
                Log.i(TAG, "setGesturePoints < rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight
                        + ", direction=" + mGesture.mDirection);
            }
            break;

            // O: points 3 and 5 give the horizontal extent and points 2 and 4 the vertical one.
            // The origin is divided by 1.1 and the size multiplied by 1.1; e.g. x3=200 and x5=600
            // give X=181 and width 440. Direction comes from the caller, not from the points.
            case SMART_WAKE_GESTURE_O: {
                mGesture.mPositionX = (int) ((float) points[3].x / 1.1);
                mGesture.mPositionY = (int) ((float) points[2].y / 1.1);
                mGesture.mWidth = (int) (Math.abs(points[5].x - points[3].x) * 1.1);
                mGesture.mHeight = (int) (Math.abs(points[4].y - points[2].y) * 1.1);
                mGesture.mDirection = direction;

                // If width and height differ by under 10% of the larger one, the box is made
                // square; e.g. 440 by 420 gives 20/440≈0.045, so both become 440.
                float ratio = Math.abs(mGesture.mWidth - mGesture.mHeight)
                        / (float) Math.max(mGesture.mWidth, mGesture.mHeight);
                if (ratio < 0.1) {
                    mGesture.mWidth = Math.max(mGesture.mWidth, mGesture.mHeight);
                    mGesture.mHeight = mGesture.mWidth;
                }

                // Rotation depends on where the stroke began relative to the box center: start to
                // the right gives 270, left gives 90, above gives 180, below gives 0. When |dx|
                // equals |dy|, the vertical branch decides.
                int cx = (points[3].x + points[5].x) / 2;
                int cy = (points[2].y + points[4].y) / 2;
                int dx = points[0].x - cx;
                int dy = points[0].y - cy;
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (dx > 0) {
                        //right
                        mGesture.mRotation = 270;
                    } else {
                        mGesture.mRotation = 90;
                    }
                } else {
                    if (dy < 0) {
                        //up
                        mGesture.mRotation = 180;
                    } else {
                        mGesture.mRotation = 0;
                    }

                }

                Log.i(TAG, "setGesturePoints O rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight
                        + ", ratio=" + ratio + ", direction=" + mGesture.mDirection);
            }
            break;

            // S and Z ignore the points for placement and are drawn centered at screen density.
            case SMART_WAKE_GESTURE_S:
            case SMART_WAKE_GESTURE_Z: {
                mShowInCenter = true;
                mGesture.mRotation = 0;
                mGesture.mDirection = 1;
            }
            break;
            case SMART_WAKE_GESTURE_DOUBLE_VERTICAL: {
                // The stroke with the smaller x sets the left edge, and width is the larger of the
                // two stroke spans.
                if (points[0].x < points[2].x) {
                    mGesture.mPositionX = Math.min(points[0].x, points[1].x);
                    mGesture.mWidth = Math.max(points[2].x - points[0].x, points[3].x - points[1].x);
                } else {
                    mGesture.mPositionX = Math.min(points[2].x, points[3].x);
                    mGesture.mWidth = Math.max(points[0].x - points[2].x, points[1].x - points[3].x);
                }
                // Direction comes from whether the first stroke moves down (point 0 above point
                // 1); top and height are then taken from the start or end points to match.
                if (points[0].y < points[1].y) {
                    mGesture.mDirection = 1;
                    mGesture.mPositionY = Math.min(points[0].y, points[2].y);
                    mGesture.mHeight = Math.max(points[1].y - points[0].y, points[3].y - points[2].y);
                } else {
                    mGesture.mDirection = 0;
                    mGesture.mPositionY = Math.min(points[1].y, points[3].y);
                    mGesture.mHeight = Math.max(points[0].y - points[1].y, points[2].y - points[3].y);
                }

                mGesture.mRotation = 0;
                Log.i(TAG, "setGesturePoints || rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight +
                        ", direction=" + mGesture.mDirection);
            }
            break;

            // A height of -1 tells onDraw to scale by density and center the cell vertically on
            // mPositionY. Rotation is atan of the slope in degrees; e.g. (100,100) to (300,300)
            // gives slope 1 and 45°.
            case SMART_WAKE_GESTURE_LTR_VERTICAL: {
                mGesture.mPositionX = Math.min(points[0].x, points[1].x);
                mGesture.mPositionY = points[0].y;
                mGesture.mWidth = Math.abs(points[1].x - points[0].x);
                mGesture.mHeight = -1;

                float tangent = (float) (points[1].y - points[0].y) / (float) (points[1].x - points[0].x);
                mGesture.mRotation = ((float) Math.atan(tangent) * 180 / (float) Math.PI);
                mGesture.mDirection = 1;
                Log.i(TAG, "setGesturePoints LTR_VERTICAL rotation = " + mGesture.mRotation + ", tangent=" + tangent);
            }
            break;
            case SMART_WAKE_GESTURE_RTL_VERTICAL: {
                mGesture.mPositionX = Math.min(points[0].x, points[1].x);
                // Same as LTR except the vertical anchor is point 1 instead of point 0.
                mGesture.mPositionY = points[1].y;
                mGesture.mWidth = Math.abs(points[1].x - points[0].x);
                mGesture.mHeight = -1;

                float tangent = (float) (points[1].y - points[0].y) / (float) (points[1].x - points[0].x);
                mGesture.mRotation = ((float) Math.atan(tangent) * 180 / (float) Math.PI);
                mGesture.mDirection = 1;
                Log.i(TAG, "setGesturePoints RTL_VERTICAL rotation = " + mGesture.mRotation + ", tangent=" + tangent);
            }
            break;

            // A width of -1 makes onDraw center the cell horizontally on mPositionX. The tangent
            // is the negated horizontal drift over the vertical travel; e.g. (200,100) to
            // (250,500) gives -50/400 = -0.125, about -7.1°.
            case SMART_WAKE_GESTURE_UTD_VERTICAL: {
                mGesture.mPositionX = points[1].x;
                mGesture.mPositionY = Math.min(points[0].y, points[1].y);
                mGesture.mHeight = Math.abs(points[1].y - points[0].y);
                mGesture.mWidth = -1;

                float tangent = (float) (points[0].x - points[1].x) / (float) (points[1].y - points[0].y);
                mGesture.mRotation = ((float) Math.atan(tangent) * 180 / (float) Math.PI);
                mGesture.mDirection = 1;
                Log.i(TAG, "setGesturePoints UTD_VERTICAL rotation = " + mGesture.mRotation + ", tangent=" + tangent);
            }
            break;

            case SMART_WAKE_GESTURE_DTU_VERTICAL: {
                // DTU anchors X on point 0, whereas UTD uses point 1; the rotation formula is
                // identical.
                mGesture.mPositionX = points[0].x;
                mGesture.mPositionY = Math.min(points[0].y, points[1].y);
                mGesture.mHeight = Math.abs(points[1].y - points[0].y);
                mGesture.mWidth = -1;

                float tangent = (float) (points[0].x - points[1].x) / (float) (points[1].y - points[0].y);
                mGesture.mRotation = ((float) Math.atan(tangent) * 180 / (float) Math.PI);
                mGesture.mDirection = 1;
                Log.i(TAG, "setGesturePoints DTU_VERTICAL rotation = " + mGesture.mRotation + ", tangent=" + tangent);
            }
            break;

            // M: the top is the higher of points 2 and 4, divided by 1.1. Height is the start's
            // distance from that top times 1.2, and width is twice the point 0 to point 3 span
            // times 1.2; e.g. a 100 px span gives width 240.
            case SMART_WAKE_GESTURE_M: {
                mGesture.mPositionX = (int) ((float) points[0].x / 1.1);
                mGesture.mPositionY = (int) ((float) Math.min(points[2].y, points[4].y) / 1.1);
                mGesture.mHeight = (int) (Math.abs(points[0].y - mGesture.mPositionY) * 1.2);
                mGesture.mWidth = (int) (Math.abs(points[3].x - points[0].x) * 2 * 1.2);

                mGesture.mRotation = 0;
                mGesture.mDirection = 1;

                Log.i(TAG, "setGesturePoints M rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight
                        + ", direction=" + mGesture.mDirection);
            }
            break;

            // W: the height runs from the start down to the lower of points 2 and 4, times 1.3,
            // and the width is twice the point 0 to point 3 span times 1.1.
            case SMART_WAKE_GESTURE_W: {
                mGesture.mPositionX = (int) ((float) points[0].x / 1.1);
                mGesture.mPositionY = (int) ((float) points[0].y / 1.1);
                mGesture.mHeight = (int) ((Math.max(points[2].y, points[4].y) - points[0].y) * 1.3);
                mGesture.mWidth = (int) (Math.abs(points[3].x - points[0].x) * 1.1 * 2);

                mGesture.mRotation = 0;
                mGesture.mDirection = 1;
                Log.i(TAG, "setGesturePoints W rotation = " + mGesture.mRotation +
                        ", width=" + mGesture.mWidth + ", height=" + mGesture.mHeight
                        + ", direction=" + mGesture.mDirection);
            }
            break;


            default:
                break;
        }

    }

    /**
     * Picks the sprite sheet for the current mode, with mDirection choosing the inverse variant
     * where one exists. For an unknown mode nothing is loaded, so the view keeps whatever bitmap
     * it holds; if that is null, startAnimation removes the window instead.
     */
    private void setBitmap() {
        switch (mGesture.mMode) {
            case SMART_WAKE_GESTURE_S:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_s);
                break;
            case SMART_WAKE_GESTURE_Z:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_z);
                break;
            case SMART_WAKE_GESTURE_V:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_v);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_v_inverse);
                break;
            case SMART_WAKE_GESTURE_OPPOSITE_V:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_opposite_v);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_opposite_v_inverse);
                break;
            case SMART_WAKE_GESTURE_RIGHT_ARROW:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_right_arrow);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_right_arrow_inverse);
                break;
            case SMART_WAKE_GESTURE_LEFT_ARROW:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_left_arrow);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_left_arrow_inverse);
                break;
            case SMART_WAKE_GESTURE_O:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_o);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_o_opposite);
                break;
            case SMART_WAKE_GESTURE_DOUBLE_VERTICAL:
                if (mGesture.mDirection == 1)
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_double_vertical);
                else
                    mGestureView.setDrawableResource(R.drawable.oppo_smartwake_double_vertical_inverse);
                break;
            case SMART_WAKE_GESTURE_LTR_VERTICAL:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_ltr_vertical);
                break;
            case SMART_WAKE_GESTURE_RTL_VERTICAL:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_rtl_vertical);
                break;
            case SMART_WAKE_GESTURE_UTD_VERTICAL:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_utd_vertical);
                break;
            case SMART_WAKE_GESTURE_DTU_VERTICAL:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_dtu_vertical);
                break;
            case SMART_WAKE_GESTURE_M:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_m);
                break;
            case SMART_WAKE_GESTURE_W:
                mGestureView.setDrawableResource(R.drawable.oppo_smartwake_w);
                break;
            default:
                Log.w(TAG, "the Guesture mode " + mGesture.mMode + " is not designed");
                break;

        }
    }

    /**
     * Adds the window if needed, this time with FLAG_TURN_SCREEN_ON, then loads the sheet and
     * restarts from frame 0. Calling it again mid-animation resets the step to 0.
     */
    public void show() {
        Log.d(TAG, "show() mGestureView" + mGestureView + ", mAddedView" + mAddedView);
        if (!mAddedView) {
            WindowManager.LayoutParams mParams = new WindowManager.LayoutParams(
                    LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, WINDOW_TYPE_OVERLAY,
                    LayoutParams.FLAG_FULLSCREEN | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                            | LayoutParams.FLAG_KEEP_SCREEN_ON | LayoutParams.FLAG_NOT_TOUCHABLE
                            | LayoutParams.FLAG_NOT_FOCUSABLE | LayoutParams.FLAG_TURN_SCREEN_ON,
                    PixelFormat.TRANSPARENT);
            mParams.gravity = Gravity.CENTER;
            addWindowView(mParams);
        }
        if (mGestureView != null && mGesture != null) {
            setBitmap();
            mGestureView.startAnimation();
        }
    }

    private long currentAnimationTimeMillis() {
        return SystemClock.uptimeMillis();
    }

    /**
     * Posted by onDraw for each next frame; it only invalidates the view, so every frame
     * corresponds to exactly one onDraw.
     */
    final Runnable mAnimationCallback = new Runnable() {
        @Override
        public void run() {
            OppoSmartWakeImpl.this.invalidate();
        }
    };

    public void invalidate() {
        if (mGestureView != null) {
            mGestureView.invalidate();
        }
    }

    /**
     * Non-forced removal, which only takes effect once mIsScreenOn is true.
     */
    public void destroy() {
        destroy(false);
    }

    /**
     * force removes the window even while the screen is still off.
     */
    public void destroy(boolean force) {
        Log.i(TAG, "destroy()");
        if (force || mIsScreenOn)
            removeWindowView();
    }

    /**
     * Draws one cell of an mRow by mCol sprite-sheet grid per frame, placed using the shared
     * Gesture geometry.
     */
    class SmartWakeGestureView extends View {

        private int mRow = 0;
        private int mCol = 0;
        /**
         * -1 means idle; otherwise this is the index of the next cell to draw, from 0 to
         * mRow*mCol-1.
         */
        private int mStep = -1;
        private float mXScale = 1f;
        private float mYScale = 1f;

        /**
         * Size of one grid cell in bitmap pixels, or -1 when no bitmap is loaded.
         */
        private int mClipWidth;
        private int mClipHeight;

        private Bitmap mBitmap;
        private Paint mPaint;

        /**
         * Id of the loaded sheet, so the same id is not decoded twice; endAnimation resets it to 0
         * so the next show decodes again after the recycle.
         */
        private int mDrawableResource;
        Rect mSrcRect;
        Rect mDestRect;

        public SmartWakeGestureView(Context context) {
            super(context);
            init();
        }

        /**
         * Grid dimensions come from resources, so every sprite sheet must use the same row and
         * column layout.
         */
        private void init() {
            mRow = getResources().getInteger(R.integer.smartwake_row);
            mCol = getResources().getInteger(R.integer.smartwake_column);
            mSrcRect = new Rect();
            mDestRect = new Rect();
            mPaint = new Paint();
            mPaint.setStrokeWidth(8);
        }

        /**
         * Overrides the grid and recomputes the cell size for the currently loaded bitmap.
         */
        public void initDate(int row, int col) {
            mRow = row;
            mCol = col;
            if (mBitmap != null) {
                mClipWidth = mBitmap.getWidth() / mCol;
                mClipHeight = mBitmap.getHeight() / mRow;
            } else {
                mClipWidth = mClipHeight = -1;
            }
        }

        /**
         * With no bitmap, the animation is skipped and destroy() is called instead, which removes
         * the window only if the screen is on.
         */
        public void startAnimation() {
            if (mBitmap != null) {
                mStep = 0;
                invalidate();
            } else {
                OppoSmartWakeImpl.this.destroy();
            }
        }

        /**
         * Recycles the previous bitmap before decoding the new one, so only one sheet is held at a
         * time.
         */
        public void setDrawableResource(int resId) {
            if (DBG)
                Log.d(TAG, "setDrawableResource() id=" + resId + ", mDrawableResource=" + mDrawableResource);
            if (mDrawableResource != resId) {
                mDrawableResource = resId;
                if (mBitmap != null) {
                    mBitmap.recycle();
                }
                mBitmap = BitmapFactory.decodeResource(getResources(), resId);
                if (mBitmap != null) {
                    // Example: a 1000x800 sheet with 5 columns and 4 rows gives 200x200 cells.
                    mClipWidth = mBitmap.getWidth() / mCol;
                    mClipHeight = mBitmap.getHeight() / mRow;
                } else {
                    mClipWidth = mClipHeight = -1;
                }
            }
        }

        @Override
        public void onDraw(Canvas canvas) {
            if (DBG_DRAW) Log.d(TAG, "onDraw() mBitmap=" + mBitmap + ", mStep=" + mStep);
            // Nothing is drawn while idle, so the invalidate from endAnimation leaves only the
            // black background.
            if (mBitmap == null || mStep < 0) return;

            // Cells are read row by row; e.g. step 7 with 5 columns selects column 2, row 1,
            // giving source (400,200)-(600,400) for 200 px cells.
            int srcOffsetX = (mStep % mCol) * mClipWidth;
            int srcOffsetY = (mStep / mCol) * mClipHeight;
            mSrcRect.set(srcOffsetX, srcOffsetY, srcOffsetX + mClipWidth, srcOffsetY + mClipHeight);

            int destOffsetX;
            int destOffsetY;
            // The canvas is scaled later, so offsets are in unscaled units. Example: width 1080,
            // cell 200, density 3 gives (1080-600)/6 = 80, which becomes 240 px after scaling,
            // centering a 600 px image.
            if (mShowInCenter) {
                mXScale = mYScale = getResources().getDisplayMetrics().density;
                destOffsetX = (int) ((getWidth() - mClipWidth * mXScale) / (2 * mXScale));
                destOffsetY = (int) ((getHeight() - mClipHeight * mYScale) / (2 * mYScale));
            } else {
                // With no width, the cell keeps density scale and is centered on mPositionX:
                // offset = X/scale - cell/2.
                if (mGesture.mWidth == -1) {
                    mXScale = getResources().getDisplayMetrics().density;
                    destOffsetX = (int) (mGesture.mPositionX / mXScale - mClipWidth / 2);
                } else {
                    // Otherwise the cell is scaled to span the gesture width and the offset is
                    // pre-divided so it lands at mPositionX after scaling; e.g. width 440 and cell
                    // 200 give 2.2, and X=181 gives 82, about 180 px on screen.
                    mXScale = mGesture.mWidth / (float) mClipWidth;
                    destOffsetX = (int) (mGesture.mPositionX / mXScale);
                }

                if (mGesture.mHeight == -1) {
                    mYScale = getResources().getDisplayMetrics().density;
                    destOffsetY = (int) (mGesture.mPositionY / mYScale - mClipHeight / 2);
                } else {
                    mYScale = mGesture.mHeight / (float) mClipHeight;
                    destOffsetY = (int) (mGesture.mPositionY / mYScale);
                }
            }

            // The destination is the same size as the cell, in unscaled units; canvas.scale
            // stretches it to the final size.
            mDestRect.set(destOffsetX, destOffsetY, destOffsetX + mClipWidth, destOffsetY + mClipHeight);

            if (DBG_DRAW)
                Log.d(TAG, "onDraw() mXScale=" + mXScale + ", mYScale=" + mYScale);
            if (DBG_DRAW)
                Log.d(TAG, "onDraw() left=" + destOffsetX + ", top=" + destOffsetY);

            // save and restore keep the scale and rotation from carrying over to later draws on
            // this canvas.
            canvas.save();
            canvas.scale(mXScale, mYScale);
            if (mGesture.mRotation != 0) {
                // Rotates about the cell's center in the same unscaled coordinates as mDestRect.
                canvas.rotate(mGesture.mRotation, mClipWidth / 2 + destOffsetX, mClipHeight / 2 + destOffsetY);
            }
            canvas.drawBitmap(mBitmap, mSrcRect, mDestRect, null);
            canvas.restore();
            mStep++;

            // Ends once every cell of the grid has been drawn; otherwise the next frame is
            // scheduled.
            if (mStep <= 0 || mStep >= mRow * mCol) {
                endAnimation();
            } else {
                long delayMillis;
                // The order of checks matters: M (12) and W (13) are also >= 7, so they must be
                // tested first. Delays are M/W 40 ms, modes 8–11 10 ms, mode 7 plus S/Z 15 ms, and
                // modes 1–6 20 ms.
                if (mGesture.mMode == SMART_WAKE_GESTURE_M ||
                        mGesture.mMode == SMART_WAKE_GESTURE_W) {
                    delayMillis = ANIMTION_FRAME_DURATION_UNIT * 4;
                } else if (mGesture.mMode >= SMART_WAKE_GESTURE_LTR_VERTICAL
                        && mGesture.mMode <= SMART_WAKE_GESTURE_DTU_VERTICAL) {
                    delayMillis = ANIMTION_FRAME_DURATION_UNIT;
                } else if (mGesture.mMode >= SMART_WAKE_GESTURE_DOUBLE_VERTICAL) {
                    delayMillis = ANIMTION_FRAME_DURATION_UNIT + ANIMTION_FRAME_DURATION_UNIT / 2;
                } else {
                    delayMillis = ANIMTION_FRAME_DURATION_UNIT * 2;
                }
                // Posted as an animation callback on the Choreographer; when it runs,
                // mAnimationCallback invalidates the view, which triggers the next onDraw.
                mChoreographer.postCallbackDelayed(Choreographer.CALLBACK_ANIMATION, mAnimationCallback, null, delayMillis);
            }

        }

        /**
         * Resets to idle, releases the sheet and clears its id so a later show reloads it. It then
         * invalidates to blank the view and notifies the listener, which receives the singleton.
         */
        void endAnimation() {
            mStep = -1;
            mBitmap.recycle();
            mBitmap = null;
            mDrawableResource = 0;
            invalidate();
            if (mOnAnimationEndListener != null) {
                mOnAnimationEndListener.onAnimationEnd(OppoSmartWakeImpl.this);
            }
        }
    }

    /**
     * Implemented by callers that need to know when the last frame has been drawn, for example to
     * remove the overlay.
     */
    public interface onAnimationEndListener {
        void onAnimationEnd(OppoSmartWakeImpl mOppoSmartWake);
    }

    /**
     * Shared geometry record, written by setMode and setGesturePoints and read by setBitmap and
     * onDraw. A width or height of -1 means that axis is sized by screen density and centered on
     * the position instead.
     */
    class Gesture {
        int    mMode;

        Point[] mPoints;

        int     mPositionX;
        int     mPositionY;

        int    mWidth;
        int    mHeight;

        /**
         * Rotation in degrees, applied about the cell center; 0 skips rotation entirely.
         */
        float mRotation;

        /**
         * Starts at 1 so the non-inverse sheet is used until a gesture sets a direction.
         */
        int    mDirection = 1;
    }
}
