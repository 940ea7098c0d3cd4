/*
 * Runs in the background and reacts to gestures drawn on the touch panel while the screen is off.
 * It registers a callback with the system extension service, looks up each reported gesture number
 * in the stored gesture settings, and routes it through ExHandler. A gesture takes one of three
 * paths: a plain double-tap path, a screen on/off animation path, or an animated path that wakes
 * the device, vibrates, draws the gesture and then runs an action executor. Settings changes,
 * screen and lid broadcasts, and proximity readings all decide whether the touch panel node gets
 * "1" or "0". mGestureExe holds the pending executor, which is retried on user-present until its
 * execute() returns true.
 */
package com.oppo.gesture.server;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.IOppoExService;
import android.os.IOppoGestureCallBack;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.IWindowManager;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.gestureguide.custom.database.SettingBean;
import com.oppo.gesture.database.SettingBeanDao;
import com.oppo.gesture.executer.AbstractGestureExe;
import com.oppo.gesture.executer.CallGestureExe;
import com.oppo.gesture.executer.OpenAppGestureExe;
import com.oppo.gesture.executer.OpenUrlGestureExe;
import com.oppo.gesture.executer.SendMessageGestureExe;
import com.oppo.gesture.executer.SpecialGestureExe;
import com.oppo.gesture.recognizer.GestureRecognizerManager;
import android.util.Log;
import com.oppo.gesture.util.OppoMusicUitls;
import com.oppo.gesture.util.GestureCreator;
import com.oppo.gesture.util.OppoScreenOffGestureUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ScreenOffGestureService extends Service {

    /**
     * Vibrator patterns alternate wait and vibrate times in milliseconds: 0 ms wait, 10 ms on, 20
     * ms off, 30 ms on. callVibrator passes repeat index -1, so the pattern plays once.
     */
    private static final long[] DEFAULT_VIBRATE_PATTERN = { 0, 10, 20, 30 };

    private static final int MSG_OPPO_SCREEN_TURNING_ON = 10003;

    private static final int MSG_OPPO_SCREEN_TURNED_OFF = 10004;

    private static final int MSG_ANIMATION_GESTURE_DEAL = 10006;

    private static final int MSG_GESTURE_DESTROY_ANIMATION = 10008;

    private static final int MSG_SENSOR_NEAR = 10009;

    private static final int MSG_SENSOR_FAR = 10010;

    /**
     * Touch panel proc node. writeGestureSDFile writes a single "1" or "0" to it.
     */
    private static final String DOUBLE_CLICK_EN = "/proc/touchpanel/double_tap_enable";

    /**
     * Checked with PackageManager.hasSystemFeature. The proximity sensor is registered only when
     * the device reports this feature.
     */
    private static final String FEATURE_PROXIMITYSENSOR_SUPPORT = "oppo.black.gesture.proximitysensor.support";

    public static final String ACTION_LID_STATE_CHANGED = "com.oppo.intent.action.LID_STATE_CHANGED";

    public static final String EXTRA_LID_STATE = "lid_state";

    public static final int LID_CLOSED = 1;

    public static final int LID_OPENED = 0;

    /**
     * Settings.System key read on a near reading. Only the value 0, which is also the default when
     * the key is unset, lets a near reading write "0" to the node.
     */
    public static final String LEATHER_STATE = "leather_state";

    private Vibrator mVibrator;

    private IOppoExService mExManager = null;

    /**
     * Created in onCreate and set to null in onDestroy. The observer, the sensor listener and the
     * gesture callback all post their work to it.
     */
    private ExHandler mHandler;

    /**
     * Pending action. It is cleared when execute() returns true or when the screen turns off, and
     * is otherwise retried on ACTION_USER_PRESENT.
     */
    private AbstractGestureExe mGestureExe;

    private OppoScreenOffGestureUtil mGestureUtil = null;

    private SensorManager mSensorManager;

    private PowerManager.WakeLock mWakeLock;

    /**
     * Guards against registering the proximity listener twice and makes unRegisterSensor a no-op
     * when nothing is registered.
     */
    private boolean isRegisterSensor;

    /**
     * Holds the service through a WeakReference, so messages waiting in the queue do not keep the
     * service object reachable.
     */
    static class ExHandler extends Handler {

        WeakReference<ScreenOffGestureService> mService;

        ExHandler(ScreenOffGestureService service) {
            mService = new WeakReference<ScreenOffGestureService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_OPPO_SCREEN_TURNING_ON:
                    mService.get().onScreenTrunOn();
                    break;
                case MSG_OPPO_SCREEN_TURNED_OFF:
                    mService.get().onScreenTrunOff();
                    break;
                case MSG_ANIMATION_GESTURE_DEAL:
                    mService.get().dealAnimationGesture((GestureInfo) msg.obj, msg.arg1);
                    break;
                case MSG_GESTURE_DESTROY_ANIMATION:
                    // The animation instance handed over by onAnimationEnd. It is destroyed 500 ms
                    // after its action has run.
                    OppoSmartWakeImpl smartWakeImpl = (OppoSmartWakeImpl) msg.obj;
                    smartWakeImpl.destroy();
                    break;
                case MSG_SENSOR_NEAR:
                    int leatherState = Settings.System.getInt(mService.get().getContentResolver(),
                            LEATHER_STATE, 0);
                    if (leatherState == 0) {
                        Log.d("BlackGesture", "MSG_SENSOR_NEAR");
                        mService.get().writeGestureSDFile(false);
                    }
                    break;
                // A far reading always re-enables the node, whatever the leather state.
                case MSG_SENSOR_FAR:
                    Log.d("BlackGesture", "MSG_SENSOR_FAR");
                    mService.get().writeGestureSDFile(true);
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Used for a double tap mapped to "wake". It vibrates and runs the executor at once, with no
     * animation and no keyguard dismissal.
     */
    private void dealDoubleClickGesture(GestureInfo info) {
        callVibrator();
        mGestureExe = getGestureExe(info);
        executeGestureExe();
    }

    /**
     * gestue is the raw gesture number and selects the animation mode. Nothing happens for a null
     * info or for a skipped music gesture. Otherwise the screen wakes, the device vibrates and the
     * executor is built before the animation starts; the action itself runs only in
     * onAnimationEnd.
     */
    private void dealAnimationGesture(final GestureInfo info, int gestue) {

        if (info != null && !isGestureNonExecution(info)) {
            OppoSmartWakeImpl smartWakeAnim = OppoSmartWakeImpl.getInstance(this);
            smartWakeAnim.wakeUp();
            callVibrator();
            smartWakeAnim.setMode(gestue);
            mGestureExe = getGestureExe(info);
            smartWakeAnim.setOnAnimationEndListener(new OppoSmartWakeImpl.onAnimationEndListener() {

                @Override
                public void onAnimationEnd(OppoSmartWakeImpl smartWakeImpl) {
                    // For music_start, music_next and music_previous the device goes back to
                    // sleep, passing the current uptime as the event time. Every other gesture
                    // tries to dismiss the keyguard instead.
                    if (isNeedToSleep(info)) {
                        Log.e("BlackGesture", "device go to sleep!");
                        PowerManager manager = (PowerManager) getSystemService(POWER_SERVICE);
                        manager.goToSleep(SystemClock.uptimeMillis());
                    } else {
                        checkDismissKeyguard(info);
                    }
                    // Runs after the sleep or keyguard step. If execute() returns false, the
                    // executor stays in mGestureExe so that a later unlock can retry it.
                    executeGestureExe();
                    mHandler.sendMessageDelayed(
                            mHandler.obtainMessage(MSG_GESTURE_DESTROY_ANIMATION,
                                    smartWakeImpl), 500);
                }
            });
            // mPoints and mFlagClockwise are refreshed by updateGestureInfo in onDealGesture
            // before this message is posted.
            smartWakeAnim.setGesturePoints(mGestureUtil.mPoints, mGestureUtil.mFlagClockwise);
            smartWakeAnim.show();
        }
    }

    public void onScreenTrunOn() {
        OppoSmartWakeImpl.getInstance(this).screenTrunOn();
    }

    public void onScreenTrunOff() {
        OppoSmartWakeImpl.getInstance(this).screenTrunOff();
    }

    /**
     * A true result means the action is done and the executor is dropped. A false result leaves it
     * pending for ACTION_USER_PRESENT.
     */
    private void executeGestureExe() {
        if (mGestureExe != null) {
            if (mGestureExe.execute()) {
                mGestureExe = null;
            }
        }
    }

    private void checkDismissKeyguard(GestureInfo info) {
        if (info == null) {
            return;
        }
        // Every keyTag except "wake" dismisses the keyguard through the window manager. Any
        // exception from that call is swallowed.
        if (!info.keyTag.equals("wake")) {
            IWindowManager mWM = IWindowManager.Stub.asInterface(ServiceManager
                    .getService(Context.WINDOW_SERVICE));
            try {
                mWM.dismissKeyguard(null, null);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Maps actionType to an executor. An unmatched type returns null, and executeGestureExe then
     * does nothing.
     */
    private AbstractGestureExe getGestureExe(GestureInfo info) {
        AbstractGestureExe exe = null;
        switch (info.actionType) {
            case GestureInfo.ACTION_TYPE_CALL:
                exe = new CallGestureExe(info);
                break;
            case GestureInfo.ACTION_TYPE_SEND_MESSAGE:
                exe = new SendMessageGestureExe(info);
                break;
            case GestureInfo.ACITON_TYPE_OPEN_URL:
                exe = new OpenUrlGestureExe(info);
                break;
            case GestureInfo.ACTION_TYPE_OPEN_APP:
                exe = new OpenAppGestureExe(info);
                break;
            case GestureInfo.ACTION_TYPE_SPECIAL:
                exe = new SpecialGestureExe(info);
                break;

        }
        return exe;
    }

    private void callVibrator() {
        if (mVibrator != null && mVibrator.hasVibrator()) {
            // The vibration is skipped when the device has no vibrator or haptic feedback is
            // switched off. A missing setting defaults to 1, which counts as enabled.
            final boolean hapticEnabled = Settings.System.getInt(GestureServiceApp.getAppContext()
                    .getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0;
            if (hapticEnabled) {
                mVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
            }
        }
    }

    private boolean isNeedToSleep(GestureInfo info) {
        if (info == null)
            return false;
        return info.keyTag.equals("music_start") || info.keyTag.equals("music_next")
                || info.keyTag.equals("music_previous");
    }

    /**
     * Next and previous gestures are dropped when no music is playing. music_start is not in this
     * check, so it can still start playback.
     */
    private boolean isGestureNonExecution(GestureInfo info) {
        return (info.keyTag.equals("music_next") || info.keyTag.equals("music_previous"))
                && !OppoMusicUitls.isPlaying(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not offered, so the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The handler is created first because the receivers, the observer and the gesture
        // callback registered below post to it. registerScreenoffGesture sets mExManager before
        // updateScreenoffGestureSettings uses it. checkRegisterSensor covers a start with the
        // screen already off, where no ACTION_SCREEN_OFF will arrive.
        mHandler = new ExHandler(this);
        registerReceivers();
        mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        mGestureUtil = new OppoScreenOffGestureUtil();
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        PowerManager pMgr = (PowerManager) getSystemService(POWER_SERVICE);
        // Partial wake lock keeps the CPU running so the 220 ms sensor messages are delivered.
        // acquireWakeLockOnce takes it with a 600 ms timeout.
        mWakeLock = pMgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "sensorWakeLock");
        getContentResolver().registerContentObserver(Constants.BLACK_ACTION_URI, true, mObserver);
        getContentResolver().registerContentObserver(Constants.SETTING_BLACK_URI, true, mObserver);
        registerScreenoffGesture();
        updateScreenoffGestureSettings();
        checkRegisterSensor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Makes sure the animation singleton exists whenever the service is started.
        OppoSmartWakeImpl.getInstance(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unRegisterSensor();
        mHandler = null;
        if (mExManager != null) {
            try {
                mExManager.unregisterScreenoffGesture(mGestureReceiver);
            } catch (RemoteException e) {
                Log.w("OppoGestureService", "Failing unregisterScreenoffGesture" + e);
            }
        }
        getContentResolver().unregisterContentObserver(mObserver);
        unregisterReceivers();
    }

    private void registerReceivers() {
        IntentFilter screenfilter = new IntentFilter();
        screenfilter.addAction(Intent.ACTION_USER_PRESENT);
        screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
        screenfilter.addAction(Intent.ACTION_SCREEN_ON);
        screenfilter.addAction(ACTION_LID_STATE_CHANGED);
        registerReceiver(mScreenReceiver, screenfilter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(mScreenReceiver);
    }

    private void registerScreenoffGesture() {
        mExManager = IOppoExService.Stub.asInterface(ServiceManager
                .getService("OPPOExService"));
        try {
            mExManager.registerScreenoffGesture(mGestureReceiver);
        } catch (RemoteException e) {
            Log.w("OppoGestureService", "Failing registerScreenoffGesture" + e);
        }
    }

    private void registerSensor() {
        // Registration needs both conditions: no listener is registered yet, and the proximity
        // feature is present.
        if (!isRegisterSensor
                && isFeatureSupported(ScreenOffGestureService.this, FEATURE_PROXIMITYSENSOR_SUPPORT)) {
            Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            mSensorManager.registerListener(mSensorListener, sensor,
                    SensorManager.SENSOR_DELAY_NORMAL);
            isRegisterSensor = true;
        }
    }

    private void unRegisterSensor() {
        if (isRegisterSensor) {
            mSensorManager.unregisterListener(mSensorListener);
            isRegisterSensor = false;
        }
    }

    private void checkRegisterSensor() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (!pm.isScreenOn()) {
            if (isSreenoffGestureOn()) {
                registerSensor();
            }
        }
    }

    private SensorEventListener mSensorListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent ev) {
            if (ev.values == null) {
                return;
            }
            // A value of 0 means near and any other distance means far. Each reading cancels both
            // pending messages, so only the latest reading acts, 220 ms later. For example, near
            // at t=0 and far at t=100 result in only MSG_SENSOR_FAR, at t=320.
            if (Sensor.TYPE_PROXIMITY == ev.sensor.getType()) {
                acquireWakeLockOnce();
                mHandler.removeMessages(MSG_SENSOR_FAR);
                
                mHandler.removeMessages(MSG_SENSOR_NEAR);
                if (ev.values[0] == 0) {
                    // near
                    mHandler.sendEmptyMessageDelayed(MSG_SENSOR_NEAR, 220);
                } else {
                    // far
                    mHandler.sendEmptyMessageDelayed(MSG_SENSOR_FAR, 220);
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    };

    private boolean isFeatureSupported(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }

    /**
     * Returns true only when the screen-off setting is open and at least one gesture from 1 to
     * GESTURE_COUNT is enabled. An explicit switch entry decides first; without one, a gesture
     * counts as enabled when the recognizer returns info for it. For example, switch "1"=false
     * disables gesture 1 even if the recognizer has info for it.
     */
    private boolean isSreenoffGestureOn() {
        SettingBeanDao setting = new SettingBeanDao(this);
        SettingBean settingBean = setting.queryBlackSettingBean();
        if (settingBean != null && settingBean.openType == SettingBean.OPEN_TYPE_OPEN) {
            GestureRecognizerManager grm = GestureRecognizerManager.getManagerInstance();
            HashMap<String, Boolean> switchs = setting.getDefaultSwicth();
            int count = 0;
            for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                GestureInfo ab = grm.recoginzeForBlack(this, String.valueOf(i));
                boolean result = false;
                if(switchs.get(String.valueOf(i)) != null) {
                    result = switchs.get(String.valueOf(i));
                } else if (ab != null) {
                    result = true;
                }
                if (result) {
                    count++;
                }
            }
            if (count > 0) {
                return true;
            }
        }
        return false;
    }

    private void updateScreenoffGestureSettings() {
        SettingBeanDao setting = new SettingBeanDao(this);
        SettingBean settingBean = setting.queryBlackSettingBean();
        // A missing or closed setting turns off every gesture in the extension service, tears down
        // the animation and writes "0". An openType that is neither open nor closed changes
        // nothing.
        if (settingBean == null || settingBean.openType == SettingBean.OPEN_TYPE_CLOSE) {
            for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                try {
                    mExManager.setGestureState(i, false);
                } catch (RemoteException e) {
                    Log.e("BlackGesture", "set gesture state failed:" + e.toString());
                }
            }
            OppoSmartWakeImpl.getInstance(this).destroy(true);
            writeGestureSDFile(false);
        } else if (settingBean.openType == SettingBean.OPEN_TYPE_OPEN) {
            GestureRecognizerManager grm = GestureRecognizerManager.getManagerInstance();
            HashMap<String, Boolean> switchs = setting.getDefaultSwicth();
            int count = 0;
            // Same enable rule as isSreenoffGestureOn, but each gesture's state is also pushed to
            // the extension service. The node gets "1" only if the count ends above zero.
            for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                GestureInfo ab = grm.recoginzeForBlack(this, String.valueOf(i));
                boolean result = false;
                if(switchs.get(String.valueOf(i)) != null) {
                    result = switchs.get(String.valueOf(i));
                } else if (ab != null) {
                    result = true;
                }
                if (result) {
                    count++;
                }
                try {
                    mExManager.setGestureState(i, result);
                } catch (RemoteException e) {
                    Log.e("BlackGesture", "set gesture state failed:" + e.toString());
                }
            }
            if (count > 0) {
                writeGestureSDFile(true);
            } else {
                writeGestureSDFile(false);
            }
        }
    }

    private void acquireWakeLockOnce() {
        // The 600 ms timeout releases the lock by itself. Skipping the call while the lock is held
        // stops acquisitions from stacking.
        if (mWakeLock != null && !mWakeLock.isHeld()) {
            mWakeLock.acquire(600);
        }
    }
    
    /**
     * Writes the double-tap enable state to the touch panel node.
     */
    private void writeGestureSDFile(boolean enable) {
        // "1" enables and "0" disables. Any failure to open, write or close the node is ignored
        // without logging.
        String state = enable ? "1" : "0";
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(DOUBLE_CLICK_EN));
            byte[] bytes = state.getBytes();
            fos.write(bytes);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
            }
        }
    }
    

    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                // The pending executor runs on unlock only if the keyguard status kept by
                // GestureServiceApp shows it as unlocked.
                if (!GestureServiceApp.getKeyguardLockedStatus()) {
                    executeGestureExe();
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                // Drops any pending action so it cannot fire on a later unlock. The sensor is
                // started only when some screen-off gesture is enabled.
                mGestureExe = null;
                if (isSreenoffGestureOn()) {
                    registerSensor();
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                // With the screen on, proximity handling stops. The node is set back to "1" so
                // that a near reading taken while the screen was off does not leave it disabled.
                unRegisterSensor();
                if(isFeatureSupported(ScreenOffGestureService.this, FEATURE_PROXIMITYSENSOR_SUPPORT)
                         && isSreenoffGestureOn()){
                    acquireWakeLockOnce();
                    writeGestureSDFile(true);
                }
            } else if (ACTION_LID_STATE_CHANGED.equals(action)) {
                final int state = intent.getIntExtra(EXTRA_LID_STATE, 0);
                // Acts only while the sensor is registered, that is, with the screen off. A closed
                // lid re-enables the node when gestures are on.
                if (isRegisterSensor && state == LID_CLOSED) {
                    if (isSreenoffGestureOn()) {
                        acquireWakeLockOnce();
                        writeGestureSDFile(true);
                    }
                }
            }
        }
    };

    /**
     * mHandler is still null when this field initializer runs, because fields are set up before
     * onCreate. With a null handler, onChange is delivered on a binder thread, so the update is
     * posted to mHandler on the thread that created it.
     */
    private ContentObserver mObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    updateScreenoffGestureSettings();
                }
            });
        }
    };

    private IOppoGestureCallBack.Stub mGestureReceiver = new IOppoGestureCallBack.Stub() {

        @Override
        public void onDealGesture(int nGesture) {
            Log.d("BlackGesture", "onDealGesture:" + nGesture + ", time = "
                    + System.currentTimeMillis());
            SettingBeanDao setting = new SettingBeanDao(ScreenOffGestureService.this);
            SettingBean set = setting.queryBlackSettingBean();
            if (set == null || set.openType != SettingBean.OPEN_TYPE_OPEN) {
                return;
            }
            mGestureUtil.updateGestureInfo();
            GestureRecognizerManager grm = GestureRecognizerManager.getManagerInstance();
            final GestureInfo info = grm.recoginzeForBlack(ScreenOffGestureService.this,
                    Integer.toString(nGesture));
            // A double tap takes the direct path only when it maps to "wake". Other double taps
            // fall through to the animated path.
            if (nGesture == GestureCreator.GESTURE_DOUBLE_TAP && info != null && "wake".equals(info.keyTag)) {
                mHandler.post(new Runnable() {

                    @Override
                    public void run() {
                        dealDoubleClickGesture(info);
                    }
                });
            } else if (nGesture == GestureCreator.GESTURE_SCREEN_TURNING_ON) {
                // Removing before sending collapses repeated reports into one pending message.
                mHandler.removeMessages(MSG_OPPO_SCREEN_TURNING_ON);
                mHandler.sendEmptyMessage(MSG_OPPO_SCREEN_TURNING_ON);
            } else if (nGesture == GestureCreator.GESTURE_SCREEN_TURNED_OFF) {
                mHandler.removeMessages(MSG_OPPO_SCREEN_TURNED_OFF);
                mHandler.sendEmptyMessage(MSG_OPPO_SCREEN_TURNED_OFF);
            } else {
                Message msg = Message.obtain();
                msg.what = MSG_ANIMATION_GESTURE_DEAL;
                msg.obj = info;
                msg.arg1 = nGesture;
                // Only the newest gesture stays queued; an older gesture that has not been handled
                // yet is discarded.
                mHandler.removeMessages(MSG_ANIMATION_GESTURE_DEAL);
                mHandler.sendMessage(msg);
            }
        }
    };
}
