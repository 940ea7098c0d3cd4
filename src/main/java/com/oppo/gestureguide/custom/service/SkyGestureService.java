/*
 * Turns in-air gesture results into user-configured actions. The GestureStateCallback maps the
 * recognizer's code in value[1] to an entry number and posts it to ExHandler on the thread that
 * created the handler, which is the main thread because it is created in onCreate. The handler
 * disables recognition, vibrates, and loads the setting row and the action row for that entry. It
 * then runs the action through doAction, which for most actions also wakes the screen and
 * dismisses the keyguard. Key-down and key-up broadcasts switch the recognizer parameter between 1
 * and 0, and key-down and onStart also re-enable the callback.
 */
package com.oppo.gestureguide.custom.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.ServiceManager;
import android.os.Vibrator;
import android.util.Slog;
import android.view.IWindowManager;

import com.android.internal.policy.impl.keyguard.OppoKeyguardViewMediator;
import com.android.internal.widget.LockPatternUtils;
import com.oppo.gestureguide.custom.action.Action;
import com.oppo.gestureguide.custom.action.ActionBean;
import com.oppo.gestureguide.custom.database.ActionBeanHelper;
import com.oppo.gestureguide.custom.database.SettingBean;
import com.oppo.gestureguide.custom.database.SettingBeanHelper;
import com.oppo.kinect.GestureManager;
import com.oppo.kinect.GestureStateCallback;

public class SkyGestureService extends Service {
	public static final String TAG = "jdoe SkyGestureService";
	public static final String SKY_GESTURE_NAME_V = "6";
	public static final String SKY_GESTURE_NAME_CIRCLE = "7";
	public static final String SKY_GESTURE_NAME_Z = "5";
	public static final String SKY_GESTURE_NAME_M = "8";
	public static final String SKY_GESTURE_NAME_W = "9";
	public static final String ACTION_KEY_UP = "com.oppo.intent.action.SKYGESTURE_ACTION_KEY_UP";
	public static final String ACTION_KEY_DOWN = "com.oppo.intent.action.SKYGESTURE_ACTION_KEY_DOWN";
	
	private static final int WAIT_TIME_RELEASE_LOCK = 100;
	private static final long[] DEFAULT_VIBRATE_PATTERN = {0, 10, 20, 30};
	/**
	 * Codes compared against value[1] of a recognizer result; a code with no case in notifyResult
	 * leaves arg1 at 0, which the handler treats as no gesture.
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
	 * Assigned this in onCreate and used as the Context for the database helpers and
	 * Action.getAction, so it must be set before any message is handled.
	 */
	private SkyGestureService mExClient = null;
	/**
	 * Static, so every instance shares it. It gates enabling in onCreate; the handler runs actions
	 * by the stored setting.
	 */
	public static boolean mStateChange = true;
	private PowerManager.WakeLock mAnimWakeLock;
	private PowerManager.WakeLock mAnimCpuLock;
	private Handler mHandler;
	/**
	 * Public and reassigned on every recognizer result; the handler reads its own Message
	 * parameter, not this field.
	 */
	public Message msg;
	public MyReceiver mReceiver;
	private static final int MSG_OPPO_DEAL = 10006;
	private Vibrator mVibrator;
	private PowerManager mPowerManager;
	private ActionBean mActionBean;
	private OppoKeyguardViewMediator mKeyguardMediator = null;
	private IWindowManager mWM;

	/**
	 * Runs for each recognizer result; value must hold at least two entries, since value[0] and
	 * value[1] are both read for logging. For example, LETTERS_M (4) gives arg1 =
	 * Integer.parseInt("8") = 8, and ExHandler then looks up entry "8".
	 */
	GestureStateCallback mcb = new GestureStateCallback() {
		@Override
		public void  notifyResult(int[] value){
			msg = new Message();
			msg.what = MSG_OPPO_DEAL;
			msg.arg1 = 0;
			Slog.v(TAG, "value[0]="+value[0]+ " value[1]="+value[1]);
			switch(value[1]) {
			case SYMBOLDOWN:
				Slog.v(TAG, "SYMBOLDOWN");
				msg.arg1 = Integer.parseInt(SKY_GESTURE_NAME_V);
				break;
			case LETTERS_M:
				Slog.v(TAG, "LETTERS_M");
				msg.arg1 = Integer.parseInt(SKY_GESTURE_NAME_M);
				break;
			case LETTERS_W:
				Slog.v(TAG, "LETTERS_W");
				msg.arg1 = Integer.parseInt(SKY_GESTURE_NAME_W);
				break;
			case LETTERS_Z:
				Slog.v(TAG, "LETTERS_Z");
				msg.arg1 = Integer.parseInt(SKY_GESTURE_NAME_Z);
				break;
			case LETTERS_O:
				Slog.v(TAG, "LETTERS_O");
				msg.arg1 = Integer.parseInt(SKY_GESTURE_NAME_CIRCLE);
				break;
			default:
				break;
			}
			// Dropping any result still queued means only the newest gesture is acted on; with a
			// delay of 0 the message runs as soon as the handler's thread reaches it.
			mHandler.removeMessages(MSG_OPPO_DEAL);
			mHandler.sendMessageDelayed(msg, 0);
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		GestureManager.getInstance(getApplicationContext()).enable(mcb, 7);
		
		mExClient = this;
		mHandler = new ExHandler();
		mReceiver = new MyReceiver();
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ACTION_KEY_DOWN);
		mFilter.addAction(ACTION_KEY_UP);
		registerReceiver(mReceiver, mFilter);
		
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired; doAction acquires
		// both locks only with timeouts, so each releases itself.
		mAnimWakeLock = mPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SkyGestureService.mAnimWakeLock");
		mAnimCpuLock = mPowerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "SkyGestureService.mAnimCpuLock");
		mWM = IWindowManager.Stub.asInterface(ServiceManager.getService(Context.WINDOW_SERVICE));
		mKeyguardMediator = new OppoKeyguardViewMediator(this,
				new LockPatternUtils(this));
		mExClient = this;
		
		// mStateChange starts true, so a fresh process enables the callback and sets the parameter
		// to 1 here.
		if (mStateChange) {
			GestureManager.getInstance(getApplicationContext()).enable(mcb, 7);
			GestureManager.getInstance(this).setparameter(
					7, new float[]{1.0f});
		}
	}
	/**
	 * Both branches mark the action with the keyguard's secure state before running it; only the
	 * non-music branch then keeps the screen on for 100 ms and the CPU for 6000 ms and asks the
	 * window manager to dismiss the keyguard.
	 */
	private void doAction(ActionBean ab) {
		Action action = Action.getAction(mExClient, ab);
		Slog.v(TAG, "doAction     ab.entryName : " + ab.entryName);
		Slog.v(TAG, "doAction     ab.actionType : " + ab.actionType);
		Slog.v(TAG, "doAction     ab.keyTag : " + ab.keyTag);
		Slog.v(TAG, "doAction     ab.keyInfo : " + ab.keyInfo);
		// For ACTION_TYPE_SPECIAL rows keyTag is dereferenced here, so it must be non-null for
		// those rows.
		if (ab.actionType == ActionBean.ACTION_TYPE_SPECIAL && (ab.keyTag.equals("music_start") || ab.keyTag.equals("music_next") || ab.keyTag.equals("music_previous"))) {	//Music
			Slog.w(TAG, "doAction		1");
			action.setIsSecure(mKeyguardMediator.isSecure());
			action.dealAction();
		} else {
			Slog.v(TAG, "doAction     camera time  test 1");
			action.setIsSecure(mKeyguardMediator.isSecure());
			action.dealAction();
			mAnimWakeLock.acquire(WAIT_TIME_RELEASE_LOCK);
			mAnimCpuLock.acquire(6000);
			try {
				// A failure from the window manager is only printed, so the action has already run
				// even if the keyguard stays up.
				mWM.dismissKeyguard(null, null);
			} catch(Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// The system may restart the service with a null intent
		Slog.w(TAG, "onStart  intent.getAction : " + (intent != null ? intent.getAction() : null));
		GestureManager.getInstance(getApplicationContext()).enable(mcb, 7);
		GestureManager.getInstance(this).setparameter(
				7, new float[]{1.0f});
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		Slog.w(TAG, "onDestroy ");
		try {
			GestureManager.getInstance(getApplicationContext()).disable(mcb, 7);
			GestureManager.getInstance(getApplicationContext()).unbindService();
		} catch(Exception e) {
			Slog.v(TAG, e.toString());
		}
		unregisterReceiver(mReceiver);
	}
	
	/**
	 * Handles one posted gesture at a time on the handler's thread, keeping database reads and
	 * actions off the recognizer's callback.
	 */
	private class ExHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_OPPO_DEAL:
				// Recognition stays off after any result, including an unmatched one; it resumes
				// only on a key-down broadcast or a new onStart.
				GestureManager.getInstance(getApplicationContext()).disable(mcb, 7);
				Slog.w(TAG, "jdoe   ExHandler  handleMessage	msg.arg1  " + msg.arg1);
				// arg1 0 comes from an unmapped code, so nothing beyond the disable happens: no
				// vibration and no lookup.
				if (msg.arg1 != 0) {
					if (mVibrator.hasVibrator()) {
						mVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
					}
					SettingBeanHelper sbh = 
						new SettingBeanHelper(mExClient);
					Slog.w(TAG, "jdoe   ExHandler  handleMessage  sbh : " + sbh);
					SettingBean sb = sbh.querySettingBean();
					Slog.w(TAG, "jdoe   ExHandler  handleMessage  sb : " + sb);
					Slog.w(TAG, "jdoe   ExHandler  handleMessage  SettingBean.OPEN_TYPE_OPEN : 1");
					ActionBeanHelper abh = new ActionBeanHelper(mExClient);
					// Rows are keyed by the entry number as a decimal string, so arg1 8 queries
					// "8"; a null row skips the action.
					ActionBean ab = abh.queryActionBean(Integer.toString(msg.arg1));
					mActionBean = ab;
						
					if (mActionBean != null) {
						Slog.w(TAG, "jdoe   mStateChange = " + mStateChange);
						// The stored setting decides, as the list shows it: a missing row is on.
						if (sb == null || sb.openType == SettingBean.OPEN_TYPE_OPEN) {
							Slog.w(TAG, "jdoe   mActionBean != null");
							doAction(mActionBean);
						}
					}
				}
				break;
			default:
				break;
			}
		}
	}
	/**
	 * Registered in onCreate for exactly the two key actions, so getAction returns one of them.
	 */
	public class MyReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			Slog.w(TAG, "MyReceiver onReceive  action : " + action);
			if (action.equals(ACTION_KEY_UP)) {//UP
				Slog.w(TAG, "MyReceiver onReceive  ACTION_KEY_UP");
				// Sets the parameter to 0 but leaves the callback enabled; only a later key-down
				// sets it back to 1.
				GestureManager.getInstance(SkyGestureService.this).setparameter(
						7, new float[]{0.0f});
			} else if (action.equals(ACTION_KEY_DOWN)) {//DOWN
				Slog.w(TAG, "MyReceiver onReceive  ACTION_KEY_DOWN");
				GestureManager.getInstance(getApplicationContext()).enable(mcb, 7);
				GestureManager.getInstance(SkyGestureService.this).setparameter(
						7, new float[]{1.0f});
			}
		}
	}

}
