/*
 * Plays a full-screen looping animation of one mid-air gesture, chosen by the "actionbeanId"
 * extra, and finishes back to SkyGestureListActivity with RESULT_OK once the recognizer reports
 * the matching gesture. onCreate stores the id in a static field before initUI and the gesture
 * callback read it. The callback is registered with GestureManager in onResume and removed in
 * onPause. A ten-second idle message on mHandler ends the screen with RESULT_NOT_HAVE_A_TRY. Each
 * key press, key release or touch cancels the pending message and posts a new one.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.oppo.kinect.GestureManager;
import com.oppo.kinect.GestureStateCallback;

public class SkyGestureAnimXyhActivity extends Activity {

    /**
     * Static, so every instance shares the last id read in onCreate. The default -1 equals no
     * SKY_GESTURE_* value, so initUI sets no layout and the callback never matches.
     */
    private static int ACTIONBEAN_ID = -1;
    private ImageView mImageView = null;

    /**
     * Codes the recognizer delivers in value[1]. They differ from the SKY_GESTURE_* ids, so
     * notifyResult maps between them. For example, SYMBOLDOWN (3) counts as SKY_GESTURE_V (6).
     * Codes with no case there are ignored.
     */
    private final int NO_MATCH = -1;
    private final int SYMBOLLEFT = 0;
    private final int SYMBOLRIGHT = 1;
    private final int SYMBOLDOWN = 3;
    private final int LETTERS_M = 4;
    private final int LETTERS_W = 5;
    private final int LETTERS_S = 6;
    private final int LETTERS_Z = 7;
    private final int LETTERS_O = 8;

    /**
     * Ids accepted through the "actionbeanId" extra. They pick both the layout in initUI and the
     * gesture the callback waits for. SWIP_RIGHT and SWIP_LEFT hit the default branch of both
     * switches.
     */
    public static final int SKY_GESTURE_Z = 5;
    public static final int SKY_GESTURE_V = 6;
    public static final int SKY_GESTURE_O = 7;
    public static final int SKY_GESTURE_M = 8;
    public static final int SKY_GESTURE_W = 9;
    public static final int SKY_GESTURE_SWIP_RIGHT = 10;
    public static final int SKY_GESTURE_SWIP_LEFT = 11;

    /**
     * RESULT_FIRST_USER is 1, so this is 2. That keeps it apart from RESULT_OK and
     * RESULT_CANCELED.
     */
    public final int RESULT_NOT_HAVE_A_TRY = Activity.RESULT_FIRST_USER + 1;
    public final int MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY = 2;

    /**
     * Created by a field initializer while the activity is constructed on the main thread, so
     * messages are handled there. That makes it safe to call finish from handleMessage.
     */
    private class MainHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY:
                returnToTheList(RESULT_NOT_HAVE_A_TRY);
                break;
            default:
                break;
            }
        }

    }

    private final Handler mHandler = new MainHandler();

    /**
     * used to transfer gesture
     */
    GestureStateCallback mcb = new GestureStateCallback() {
        @Override
        public void notifyResult(int[] value) {
            // Only value[1] drives the outcome; value[0] is just logged. The array needs at least
            // two elements.
            int gesture = value[1];
            Log.v("xiaoyh", "value[0]=" + value[0] + " value[1]=" + value[1]);
            // A recognized gesture that differs from the one shown does nothing, so the user can
            // keep trying until the idle timer fires.
            switch (gesture) {
            case SYMBOLDOWN:
                if (ACTIONBEAN_ID == SKY_GESTURE_V){
                    returnToTheList(RESULT_OK);
                }
                break;
            case LETTERS_M:
                if (ACTIONBEAN_ID == SKY_GESTURE_M){
                    returnToTheList(RESULT_OK);
                }
                break;
            case LETTERS_W:
                if (ACTIONBEAN_ID == SKY_GESTURE_W){
                    returnToTheList(RESULT_OK);
                }
                break;
            case LETTERS_Z:
                if (ACTIONBEAN_ID == SKY_GESTURE_Z){
                    returnToTheList(RESULT_OK);
                }
                break;
            case LETTERS_O:
                if (ACTIONBEAN_ID == SKY_GESTURE_O){
                    returnToTheList(RESULT_OK);
                }
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        Intent intent = getIntent();
        ACTIONBEAN_ID = intent.getIntExtra("actionbeanId", -1);
        initUI();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys pass 1 to parameter 7 on press, and onKeyUp passes 0 on release. Back
        // finishes with RESULT_NOT_HAVE_A_TRY.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            GestureManager.getInstance(this).setparameter(
                    7, new float[] { 1 });
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            returnToTheList(RESULT_NOT_HAVE_A_TRY);
        }
        // Removing before posting keeps at most one timeout pending, so the ten seconds always
        // count from the latest input.
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY,
                1000 * 10);
        // Returning true consumes every key, so the system's default volume and back handling does
        // not run.
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            GestureManager.getInstance(this).setparameter(
                    7, new float[] { 0 });
        }
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(
                MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 1000 * 10);
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch down passes 1 and touch up passes -1. Other actions, such as moves, only restart
        // the idle timer.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            GestureManager.getInstance(this).setparameter(
                    7, new float[] { 1 });
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            GestureManager.getInstance(this).setparameter(
                    7, new float[] { -1 });
        }
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 1000 * 10);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered with the application context. It must be paired with the disable call in
        // onPause, which uses the same callback and argument.
        GestureManager.getInstance(getApplicationContext()).enable(mcb,
                7);
    }

    @Override
    protected void onPause() {
        GestureManager.getInstance(getApplicationContext()).disable(mcb,
                7);
        super.onPause();
    }

    /**
     * Each case inflates the layout for the current id and sets an animation resource as the image
     * background. It then casts that background to AnimationDrawable, so those resources must be
     * frame animations. The timer armed at the end gives the user the first ten-second window.
     */
    public void initUI() {
        int resid;
        switch (ACTIONBEAN_ID) {
        case SKY_GESTURE_Z:
            setContentView(R.layout.sky_gesture_guide_z_layout);
            resid = R.anim.gesture_animation_z_large;
            mImageView = (ImageView) findViewById(R.id.sky_gesture_z_background);
            mImageView.setBackgroundResource(resid);
            AnimationDrawable animz = (AnimationDrawable) mImageView
                    .getBackground();
            animz.start();
            break;
        case SKY_GESTURE_V:
            setContentView(R.layout.sky_gesture_guide_v_layout);
            resid = R.anim.gesture_animation_arror_down_large;
            mImageView = (ImageView) findViewById(R.id.sky_gesture_v_background);
            mImageView.setBackgroundResource(resid);
            AnimationDrawable animv = (AnimationDrawable) mImageView
                    .getBackground();
            animv.start();
            break;
        case SKY_GESTURE_O:
            setContentView(R.layout.sky_gesture_guide_o_layout);
            resid = R.anim.gesture_animation_cricle_large;
            mImageView = (ImageView) findViewById(R.id.sky_gesture_o_background);
            mImageView.setBackgroundResource(resid);
            AnimationDrawable animo = (AnimationDrawable) mImageView
                    .getBackground();
            animo.start();
            break;
        case SKY_GESTURE_M:
            setContentView(R.layout.sky_gesture_guide_m_layout);
            resid = R.anim.gesture_animation_m_large;
            ImageView imagem = (ImageView) findViewById(R.id.sky_gesture_m_background);
            imagem.setBackgroundResource(resid);
            AnimationDrawable animm = (AnimationDrawable) imagem
                    .getBackground();
            animm.start();
            break;
        case SKY_GESTURE_W:
            setContentView(R.layout.sky_gesture_guide_w_layout);
            resid = R.anim.gesture_animation_w_large;
            ImageView imagew = (ImageView) findViewById(R.id.sky_gesture_w_background);
            imagew.setBackgroundResource(resid);
            AnimationDrawable animw = (AnimationDrawable) imagew
                    .getBackground();
            animw.start();
            break;
        default:
            break;
        }
        if (mHandler.hasMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY)) {
            mHandler.removeMessages(MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY);
        }
        mHandler.sendEmptyMessageDelayed(
                MSG_CODE_TEN_SECONDS_NOT_HAVE_A_TRY, 1000 * 10);
    }

    /**
     * setResult runs before finish so that SkyGestureListActivity receives the code. The intent
     * carries no extras.
     */
    public void returnToTheList(int result) {
        Intent intent = new Intent();
        intent.setClass(this, SkyGestureListActivity.class);
        setResult(result, intent);
        finish();
    }
}
