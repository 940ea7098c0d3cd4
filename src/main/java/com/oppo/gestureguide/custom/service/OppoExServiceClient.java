/*
 * Turns screen-off touch gestures into configured actions, driving a wake animation and the
 * keyguard around them. A gesture callback from the system service vibrates, queues an animation
 * message and a lookup message on one handler, and the lookup stores the gesture's ActionBean in
 * mActionBean and runs its early part. When the animation ends, the screen is woken and the late
 * part runs at once if unlocked, or waits for ACTION_USER_PRESENT. Settings and music-state
 * changes re-enable or disable each gesture ID through setGestureState, and write "1" or "0" to
 * the touch panel double-tap file.
 */
package com.oppo.gestureguide.custom.service;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.database.ContentObserver;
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
import android.util.Slog;
import android.view.IWindowManager;

import com.android.internal.policy.impl.keyguard.OppoKeyguardViewMediator;
import com.android.internal.widget.LockPatternUtils;
import com.oppo.gesture.server.OppoSmartWakeImpl;
import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.construct.GestureCreator;
import com.oppo.gestureguide.custom.database.BlackActionBeanHelper;
import com.oppo.gestureguide.custom.database.BlackSettingBeanHelper;
import com.oppo.gestureguide.custom.database.BlackUriConstant;
import com.oppo.gestureguide.custom.database.SettingBean;
import com.oppo.gesture.util.OppoScreenOffGestureUtil;
import com.oppo.music.MusicPlayer;
import com.oppo.music.utils.PlayServiceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class OppoExServiceClient extends Service {
    /**
     * updateSettings writes "1" here when gestures are open and "0" when closed.
     */
    private static final String DOUBLE_CLICK_EN = "/proc/touchpanel/double_tap_enable";
    private static final String TAG = "OppoExServiceClient";
    private static final boolean DEBUG = true;

    /**
     * Runs when the wake animation finishes; it is set on the animation in the
     * MSG_GESTURE_SHOW_ANIMATION case, so it runs after MSG_OPPO_DEAL has normally filled
     * mActionBean.
     */
    private class AnimationEndListener implements OppoSmartWakeImpl.onAnimationEndListener {
        public void onAnimationEnd(OppoSmartWakeImpl smartWakeImpl) {
            if (mActionBean != null) {
                doActionWake(mActionBean);
            }
            // The animation object is destroyed 500 ms later through the handler, not inside its
            // own callback.
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_GESTURE_DESTROY_ANIMATION, smartWakeImpl),
                    500);

            // Unlocked, the late part runs now; locked, it waits for ACTION_USER_PRESENT in
            // mScreenReceiver.
            if (!mKeyguardManager.isKeyguardLocked()) {
                mHandler.removeCallbacks(mDoLateRunnable);
                mHandler.post(mDoLateRunnable);
            }

            // With a secure lock, the pending action is dropped after 5000 ms unless the user
            // unlocks first.
            if (mKeyguardMediator.isSecure()) {
                mHandler.removeCallbacks(mLateRunnable);
                mHandler.postDelayed(mLateRunnable, 5000);
            }

        }
    }

    /**
     * One instance watches both the action and setting URIs and reapplies all gesture states on
     * any change.
     */
    public class SettingsContentObserver extends ContentObserver {
        public SettingsContentObserver(Handler handler) {
            super(handler);
        }
        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // Posting again keeps updateSettings on the handler thread with the other gesture
            // work.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    updateSettings();
                }
            });
        }
    }

    /**
     * Action waiting to finish after the gesture; set by MSG_OPPO_DEAL and cleared by
     * mDoLateRunnable, mLateRunnable and screen-off.
     */
    private ActionBean mActionBean;
    /**
     * MSG_GESTURE_SHOW_ANIMATION is sent before MSG_OPPO_DEAL for the same gesture, so on this
     * handler the animation starts before the action lookup.
     */
    private static final int MSG_OPPO_DEAL = 10006;
    private static final int MSG_GESTURE_SHOW_ANIMATION = 10007;
    private static final int MSG_GESTURE_DESTROY_ANIMATION = 10008;
    private Handler mHandler;
    private Vibrator mVibrator;
    /**
     * Vibrator pattern in ms: wait 0, buzz 10, pause 20, buzz 30; played once.
     */
    private static final long[] DEFAULT_VIBRATE_PATTERN = {0, 10, 20, 30};
    private PowerManager mPowerManager;
    private PowerManager.WakeLock mAnimWakeLock;

    /**
     * Timeout in ms for the screen wake lock acquire in doActionWake and doEarlyActionWake.
     */
    private static final int WAIT_TIME_RELEASE_LOCK = 100;
    private PowerManager.WakeLock mAnimCpuLock;
    /**
     * Written by the music service connection and the music listener; read by
     * updateActionBeanState to switch the next/previous gestures.
     */
    public static boolean mIsPlaying;
    private IWindowManager mWM;
    private IOppoExService mExManager = null;
    /**
     * Same as this; passed as the Context to the helpers and actions from inner classes.
     */
    private OppoExServiceClient mExClient = null;
    private OppoKeyguardViewMediator mKeyguardMediator = null;
    private OppoScreenOffGestureUtil mGestureUtil = null;
    private KeyguardManager mKeyguardManager;

    private MusicPlayer mMusicPlayer;
    private SettingsContentObserver mSettingsContentObserver;

        /**
         * On connect, the playing state is read once and gesture states are refreshed so the
         * next/previous gestures match it.
         */
        private ServiceConnection mServiceConnection = new ServiceConnection() {

            public void onServiceDisconnected(ComponentName comp) {
            }

            public void onServiceConnected(ComponentName comp, IBinder binder) {
                mIsPlaying = PlayServiceUtils.isPlaying();

                updateMusicState();
            }

        };

    @Override
    public void onCreate() {
        super.onCreate();
        mVibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // ACQUIRE_CAUSES_WAKEUP makes acquiring this lock turn the screen on; the CPU lock is
        // paired with it during a wake.
        mAnimWakeLock = mPowerManager
                .newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
                        | PowerManager.ACQUIRE_CAUSES_WAKEUP, "OppoExServiceClient.mAnimWakeLock");
        mAnimCpuLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                "OppoExServiceClient.mAnimCpuLock");
        mWM = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
        mKeyguardMediator = new OppoKeyguardViewMediator(this, new LockPatternUtils(this));
        mKeyguardManager = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
        // Built with no Looper, so it uses the thread of onCreate; it must exist before the
        // observer and the gesture callback, which both post to it.
        mHandler = new ExHandler();
        mSettingsContentObserver = new SettingsContentObserver(mHandler);

        mExManager = IOppoExService.Stub.asInterface(ServiceManager.getService("OPPOExService"));
        // Created before registration because each callback calls updateGestureInfo on it and the
        // animation reads its points.
        mGestureUtil = new OppoScreenOffGestureUtil();
        try {
            mExManager.registerScreenoffGesture(mGestureReceiver);
        } catch (RemoteException e) {
            Slog.w(TAG, "Failing registerScreenoffGesture", e);
        }
        PlayServiceUtils.bindToService(this, mServiceConnection);
        mExClient = this;
        // The same observer is registered for both URIs, so one unregister in onDestroy removes
        // both.
        getContentResolver().registerContentObserver(BlackUriConstant.ACTION_URI, true, mSettingsContentObserver);
        getContentResolver().registerContentObserver(BlackUriConstant.SETTING_URI, true, mSettingsContentObserver);
        // Applies the stored settings once at start; later changes come through the observer.
        updateSettings();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction(Intent.ACTION_USER_PRESENT);
        mFilter.addAction(Intent.ACTION_SCREEN_OFF);
        mFilter.addAction(Intent.ACTION_SCREEN_ON);
        registerReceiver(mScreenReceiver, mFilter);

        mMusicPlayer =  MusicPlayer.getMusicPlayer(getApplicationContext());
        // Only play-state changes and service disconnects matter: both re-read isPlaying and
        // refresh the gesture states.
        mMusicPlayer.setIMusicStateChangeListener(new MusicPlayer.IMusicStateChangeListener() {
            @Override
            public void OnMusicQueueChanged() {
            }

            @Override
            public void OnMusicPlaybackCompleted() {
            }

            @Override
            public void onPlayStatechanged() {
                mIsPlaying = mMusicPlayer.isPlaying();
                updateMusicState();
            }

            @Override
            public void onMusicServiceDisconnected() {
                mIsPlaying = mMusicPlayer.isPlaying();
                updateMusicState();
            }

            @Override
            public void onMusicServiceConnected() {
            }

            @Override
            public void onMetaChanged() {
            }
        });
    }

    /**
     * Overwrites the file with the string's bytes in the default charset; any IOException on write
     * or close is ignored.
     */
    private static void writeSDFile(String fileName, String write_str) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fileName));
            byte[] bytes = write_str.getBytes();
            fos.write(bytes);
        } catch (IOException e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Music next/previous gestures follow mIsPlaying; every other bound action is turned on.
     * Example: a bean with keyTag "music_next" while nothing plays calls setGestureState(id,
     * false).
     */
    private void updateActionBeanState(ActionBean ab, int gestureID)
            throws RemoteException {
        if (ab != null) {
            if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL
                    && (ab.keyTag.equals("music_next") || ab.keyTag
                            .equals("music_previous"))) {
                // next/previous gestures are only active while music is playing
                if (!mIsPlaying) {
                    mExManager.setGestureState(gestureID, false);
                } else {
                    mExManager.setGestureState(gestureID, true);
                }
            } else {
                mExManager.setGestureState(gestureID, true);
            }
        }
    }

    /**
     * Like the open branch of updateSettings, but writes no double-tap file and does nothing when
     * gestures are not open.
     */
    private void updateMusicState() {
        BlackSettingBeanHelper sbh = new BlackSettingBeanHelper(this);
        SettingBean sb = sbh.querySettingBean();
        if (sb.openType == SettingBean.OPEN_TYPE_OPEN) {
            BlackActionBeanHelper abh = new BlackActionBeanHelper(this);
            // Gesture IDs run from 1 to GESTURE_COUNT inclusive, and beans are keyed by the ID as
            // a decimal string, e.g. "3".
            for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                final ActionBean ab = abh.queryActionBean(i + "");
                try {
                    if (ab != null) {
                        updateActionBeanState(ab, i);
                    } else {
                        // A gesture with no bound action is turned off.
                        mExManager.setGestureState(i, false);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Open: double-tap file "1" and a per-gesture state from its bean. Close: file "0" and all
     * gestures off. Any other openType changes nothing.
     */
    private void updateSettings() {
        BlackSettingBeanHelper sbh = new BlackSettingBeanHelper(this);
        SettingBean sb = sbh.querySettingBean();
        if (sb.openType == SettingBean.OPEN_TYPE_OPEN) {
            writeSDFile(DOUBLE_CLICK_EN, "1");
            BlackActionBeanHelper abh = new BlackActionBeanHelper(this);
            for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                final ActionBean ab = abh.queryActionBean(i + "");
                try {
                    if (ab != null) {
                        updateActionBeanState(ab, i);
                    } else {
                        mExManager.setGestureState(i, false);
                    }
                } catch (RemoteException e1) {
                    e1.printStackTrace();
                }
            }
        } else if (sb.openType == SettingBean.OPEN_TYPE_CLOSE) {
            writeSDFile(DOUBLE_CLICK_EN, "0");
            // The try wraps the whole loop, so one RemoteException stops the calls for the
            // remaining IDs.
            try {
                for (int i = 1; i <= GestureCreator.GESTURE_COUNT; i++) {
                    mExManager.setGestureState(i, false);
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Runs on the service's main thread, so lookup, animation and runnables that touch mActionBean
     * run one at a time.
     */
    private class ExHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // arg1 carries the gesture ID from onDealGesture; settings are read again so a closed
            // state ignores the gesture.
            case MSG_OPPO_DEAL:
                BlackSettingBeanHelper sbh = new BlackSettingBeanHelper(
                        mExClient);
                SettingBean sb = sbh.querySettingBean();
                if (sb.openType == SettingBean.OPEN_TYPE_OPEN) {
                    BlackActionBeanHelper abh = new BlackActionBeanHelper(
                            mExClient);
                    final ActionBean ab = abh.queryActionBean(Integer
                            .toString(msg.arg1));
                    // Assigned even when null, so a gesture with no bound action clears any older
                    // pending action.
                    mActionBean = ab;
                    if (mActionBean != null) {
                        doEarlyAction(mActionBean);
                    }
                }
                break;
            // The gesture ID becomes the animation mode; points and direction come from the last
            // updateGestureInfo call.
            case MSG_GESTURE_SHOW_ANIMATION:
                int nMode = ((AnimDataInfo) msg.obj).mMode;
                OppoSmartWakeImpl smartWakeAnim = OppoSmartWakeImpl.getInstance(mExClient);
                smartWakeAnim.setMode(nMode);
                AnimationEndListener animationEnd = new AnimationEndListener();
                smartWakeAnim.setOnAnimationEndListener(animationEnd);
                smartWakeAnim.setGesturePoints(mGestureUtil.mPoints,
                        mGestureUtil.mFlagClockwise);
                smartWakeAnim.show();
                break;
            // Scheduled 500 ms after the animation ends by AnimationEndListener.
            case MSG_GESTURE_DESTROY_ANIMATION:
                OppoSmartWakeImpl smartWakeImpl = (OppoSmartWakeImpl) msg.obj;
                smartWakeImpl.destroy();
                break;
            }
        }
    }

    /**
     * Unregisters in roughly the reverse order of onCreate.
     */
    @Override
    public void onDestroy() {
        if (mExManager != null) {
            try {
                mExManager.unregisterScreenoffGesture(mGestureReceiver);
            } catch (RemoteException e) {
                Slog.w(TAG, "Failing unregisterScreenoffGesture", e);
            }
        }
        getContentResolver().unregisterContentObserver(mSettingsContentObserver);
        unregisterReceiver(mScreenReceiver);
        PlayServiceUtils.unbindService(this);
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Returning null means clients cannot bind; the service only runs when started.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Carries the gesture ID to the animation message.
     */
    private class AnimDataInfo {
        public int mMode = 0;

        AnimDataInfo(int nMode) {
            mMode = nMode;
        }

    }

    /**
     * Unlocking runs the pending late action; screen-off drops it; screen-on only cancels the 5 s
     * timeout so the action waits for unlock.
     */
    private BroadcastReceiver mScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = null;
            if (intent != null) {
                action = intent.getAction();
            } else {
                return;
            }

            if (Intent.ACTION_USER_PRESENT.equals(action)) {
                mHandler.removeCallbacks(mDoLateRunnable);
                mHandler.post(mDoLateRunnable);

            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mActionBean = null;
                mHandler.removeCallbacks(mLateRunnable);
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mHandler.removeCallbacks(mLateRunnable);
            }
        }
    };

    /**
     * Part of the action that runs as soon as the gesture is looked up, before the animation ends.
     */
    private void doEarlyAction(ActionBean ab) {
        if (ab != null) {
            boolean isSecure = mKeyguardMediator.isSecure();
            Action action = Action.getAction(mExClient, ab);
            // Music keys run completely here, and the later paths only discard them.
            if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL
                    && (ab.keyTag.equals("music_start")
                    || ab.keyTag.equals("music_next") || ab.keyTag
                    .equals("music_previous"))) {
                action.setIsSecure(isSecure);
                action.dealAction();
            } else {
                // For entryName "1" the screen wake is queued behind the current message rather
                // than waiting for the animation end.
                if(ab.entryName.equals("1")) {
                    mHandler.postDelayed((new Runnable() {
                        public void run() {
                            doEarlyActionWake(mActionBean);
                        }
                    }), 0);
                }
                // The same runsEarly test in doLateAction keeps these actions from running twice.
                if (runsEarly(ab, isSecure)) {
                    action.setIsSecure(isSecure);
                    action.dealAction();
                }
            }
        }
    }

    /**
     * Camera, flashlight and video-camera keys run early whatever the lock. Type 4 (except one
     * package tag) and type 5 run early only without a secure lock.
     */
    private static boolean runsEarly(ActionBean ab, boolean isSecure) {
        // Example: with a secure lock an ACTION_TYPE_OPEN_APP bean returns false and waits for
        // unlock; without one it returns true unless its keyTag is the excluded package.
        return (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL
                && (ab.keyTag.equals("com.oppo.camera")
                || ab.keyTag.equals("com.oppo.flashlight") || ab.keyTag
                .equals("android.media.action.VIDEO_CAMERA")))
                || (!isSecure
                && ((ab.actionType == ActionBean.ACTION_TYPE_OPEN_APP && !"com.tencent.mm"
                .equals(ab.keyTag)) || ab.actionType == ActionBean.ACTION_TYPE_SPECIAL));
    }

    /**
     * Runs the actions runsEarly rejected, with the lock state read again at this moment.
     */
    private void doLateAction(ActionBean ab) {
        if (ab != null) {
            boolean isSecure = mKeyguardMediator.isSecure();
            Action action = Action.getAction(mExClient, ab);
            // Skipped when doEarlyAction has run it already.
            if (runsEarly(ab, isSecure)) {
                //don't deal again, these are already handled in doEarlyAction
            } else {
                action.setIsSecure(isSecure);
                action.dealAction();
            }
        }
    }

    /**
     * Called at animation end: music keys put the screen back to sleep, other actions wake it and,
     * except for the special "wake" key, ask the window manager to dismiss the keyguard.
     */
    private void doActionWake(ActionBean ab) {
        if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL && (ab.keyTag.equals("music_start")
                || ab.keyTag.equals("music_next")
                || ab.keyTag.equals("music_previous"))) {
            // Music keys act without unlocking, so the screen goes back off.
            mPowerManager.goToSleep(SystemClock.uptimeMillis());
        } else {
            // The screen lock wakes the display; both locks are released at once, and the 100 ms
            // timeout covers the screen lock.
            mAnimWakeLock.acquire(WAIT_TIME_RELEASE_LOCK);
            mAnimCpuLock.acquire();
            mAnimWakeLock.release();
            mAnimCpuLock.release();
            if (!ab.keyTag.equals("wake")
                    || ab.actionType != ActionBean.ACTION_TYPE_SPECIAL) {
                try {
                    mWM.dismissKeyguard(null, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Wake path for entryName "1", run before the animation ends; it repeats doActionWake's wake
     * steps but leaves music keys untouched.
     */
    private void doEarlyActionWake(ActionBean ab) {
        if (ab != null) {
            if (!(ab.actionType == ActionBean.ACTION_TYPE_SPECIAL && (ab.keyTag.equals("music_start")
                    || ab.keyTag.equals("music_next")
                    || ab.keyTag.equals("music_previous")))) {
                mAnimWakeLock.acquire(WAIT_TIME_RELEASE_LOCK);
                mAnimCpuLock.acquire();
                mAnimWakeLock.release();
                mAnimCpuLock.release();
                if (!ab.keyTag.equals("wake")
                        || ab.actionType != ActionBean.ACTION_TYPE_SPECIAL) {
                    try {
                        mWM.dismissKeyguard(null, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Without a secure lock, the late part runs 500 ms after the wake.
            if (ab.entryName.equals("1")) {
                if (!mKeyguardMediator.isSecure()) {
                    mHandler.removeCallbacks(mDoLateRunnable);
                    mHandler.postDelayed(mDoLateRunnable, 500);
                }
            }
        }
    }

    /**
     * Timeout set by AnimationEndListener under a secure lock; dropping the bean stops a later
     * unlock from running it.
     */
    private Runnable mLateRunnable = new Runnable() {
        @Override
        public void run() {
            mActionBean = null;
        }

    };

    /**
     * Posted on unlock, after the animation when unlocked, or after an early wake; it clears
     * mActionBean, so each pending action runs its late part at most once.
     */
    private Runnable mDoLateRunnable = new Runnable() {
        @Override
        public void run() {
            if (mActionBean != null) {
                // Music keys were already handled by doEarlyAction, so they are only discarded
                // here.
                if (mActionBean.actionType == ActionBean.ACTION_TYPE_SPECIAL &&
                        (mActionBean.keyTag.equals("music_start")||
                             mActionBean.keyTag.equals("music_next") ||
                             mActionBean.keyTag.equals("music_previous"))) {
                    mActionBean = null;
                    return;
                }
                // Cleared after running so a second post finds nothing to do.
                doLateAction(mActionBean);
                mActionBean = null;
            }
        }
    };

    /**
     * Called by the system service for each recognized screen-off gesture, over binder rather than
     * on the handler thread, so it only queues work.
     */
    private IOppoGestureCallBack.Stub mGestureReceiver = new IOppoGestureCallBack.Stub() {
        public void onDealGesture(int nGesture) {
            // Haptic feedback counts as enabled when the setting is missing, because the default
            // is 1.
            if (mVibrator.hasVibrator()&&Settings.System.getInt(
                    getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED,
                    1)!=0) {
                mVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
            }
            mGestureUtil.updateGestureInfo();
            // Double tap shows no animation; an older pending animation message is replaced by
            // this one.
            if (nGesture != GestureCreator.GESTURE_DOUBLE_TAP) {
                mHandler.removeMessages(MSG_GESTURE_SHOW_ANIMATION);
                mHandler.sendMessage(mHandler
                        .obtainMessage(MSG_GESTURE_SHOW_ANIMATION,
                                new AnimDataInfo(nGesture)));
            }

            // Delay 0 still routes the lookup through the handler, so it runs after the queued
            // animation message.
            Message msg = new Message();
            msg.what = MSG_OPPO_DEAL;
            msg.arg1 = nGesture;
            // A gesture that arrives before the previous lookup runs replaces it.
            mHandler.removeMessages(MSG_OPPO_DEAL);
            mHandler.sendMessageDelayed(msg, 0);
        }
    };

}
