/*
 * Runs one gesture lesson: the entry name from the launching intent is a numeric string such as
 * "6" or "12", and it picks the tip text, a looping guide animation and the input mode of the
 * BlackGestureView. The view reports back through onStartGesture and onResult. Each drawn stroke
 * is checked for minimum length, matched against an in-memory GestureLibrary built from
 * GestureBean templates, and then checked for direction by isGestureAngleCorrect. On success the
 * activity sets RESULT_OK, cancels its 10 second timeout and plays a completion animation that
 * finishes the activity when it ends; a double touch finishes at once. While visible, the activity
 * switches off the double-finger volume setting and writes it back on pause.
 */
package com.oppo.gestureguide.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.Prediction;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.gesture.server.OppoSmartWakeImpl;
import com.oppo.gesture.construct.GestureBean;
import com.oppo.gesture.construct.PaintBean;
import com.oppo.gestureguide.custom.util.GestureUtil;
import com.oppo.gestureguide.custom.view.BlackGestureView;

import java.util.ArrayList;

public class GestureStudyActivity extends Activity implements
		BlackGestureView.BlackGestureListener {
	public static final String ENTRY_NAME = "entry_name";
	/**
	 * Vibrator pattern in milliseconds, alternating off and on times: wait 0, buzz 10, pause 20,
	 * buzz 30. It plays once, because callers pass repeat index -1.
	 */
	private static final long[] DEFAULT_VIBRATE_PATTERN = { 0, 10, 20, 30 };
	/**
	 * System settings key that onResume clears and onPause writes back, so the double-finger
	 * volume control stays off while the lesson is shown.
	 */
	public static final String DOULBE_DOWN_VOLUME = "oppo_double_finger_control_volume_enabled";
	private TextView mTextView;
	private ImageView mGuideImage;
	private Handler mHandler;
	private String mEntryName;
	private Vibrator mVibrator;
	/**
	 * Cleared only when the top match is a template with the "add" suffix; showAnimation passes it
	 * on as 1 or 0.
	 */
	private boolean isClockWise = true;
	/**
	 * True when the volume setting was nonzero at resume; onPause writes 1 from it, otherwise 0.
	 */
	private boolean mNeedOpen = false;
	/**
	 * Minimum stroke length; onCreate replaces the 300 with 200 scaled by screen density, for
	 * example 400 on a density 2 screen.
	 */
	private float mLength = 300;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		mHandler = new Handler();
		setContentView(R.layout.gesture_study_layout);
		Intent intent = getIntent();
		mEntryName = intent.getStringExtra(ENTRY_NAME);
		mTextView = (TextView) findViewById(R.id.study_text);
		mTextView.setText(getTipsId(mEntryName));
		mGuideImage = (ImageView) findViewById(R.id.study_image);
		mGuideImage.setBackgroundResource(getImageId(mEntryName));
		// The cast needs the background set from getImageId to be an AnimationDrawable; start then
		// plays its frames.
		AnimationDrawable anim = (AnimationDrawable) mGuideImage.getBackground();
		anim.start();
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		BlackGestureView bgv = (BlackGestureView) findViewById(R.id.study_gesture);
		bgv.setBlackGestureListener(this);
		// Entry "1" makes the view expect a double touch, "7" a two-finger downward stroke, and
		// all others a single stroke; onResult branches on the same type.
		bgv.setGestureType(getType(mEntryName));
		// If no gesture finishes the lesson within 10 seconds, it closes with RESULT_FIRST_USER.
		// onDestroy removes this callback so it cannot fire after teardown.
		mHandler.postDelayed(mRunnable, 10 * 1000);
		float density = getResources().getDisplayMetrics().density;
		mLength = 200*density;
	}

	@Override
	protected void onResume() {
		try {
			// getInt without a default throws when the key is absent, and the catch treats that as
			// off.
			int ret = Settings.System.getInt(getContentResolver(),
					DOULBE_DOWN_VOLUME);
			mNeedOpen = (ret == 0) ? false : true;
		} catch (Settings.SettingNotFoundException e) {
			mNeedOpen = false;
		}
		if (mNeedOpen) {
			// The setting is turned off only if it was on; a setting that was 0 or absent is not
			// written here.
			Settings.System.putInt(getContentResolver(), DOULBE_DOWN_VOLUME, 0);
		}
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Example: a setting of 1 at resume gives mNeedOpen true, the setting is 0 while visible,
		// and 1 is written back here. An absent setting is written as 0.
		Settings.System.putInt(getContentResolver(), DOULBE_DOWN_VOLUME,
				(mNeedOpen == true) ?1 : 0);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mHandler.removeCallbacks(mRunnable);
		super.onDestroy();
	}

	/**
	 * Maps an entry name to a BlackGestureView input mode; null or unknown names fall back to a
	 * single stroke.
	 */
	public static int getType(String name) {
		int type = BlackGestureView.GESTURE_TYPE_SINGLE;
		if ("1".equals(name)) {
			type = BlackGestureView.GESTURE_TYPE_DOUBLE_TOUCH;
		} else if ("7".equals(name)) {
			type = BlackGestureView.GESTURE_TYPE_DOUBLE_DOWN;
		}
		return type;
	}

	/**
	 * Each entry name from "1" to "13" maps to one tip string, and getImageId below uses the same
	 * names for its guide animation. Any other name, null included, returns -1.
	 */
	public static int getTipsId(String name) {
		int id = -1;
		if ("1".equals(name)) {
			id = R.string.activity_tips_double_touch;
		} else if ("3".equals(name)) {
			id = R.string.activity_tips_arror_up;
		} else if ("2".equals(name)) {
			id = R.string.activity_tips_arror_down;
		} else if ("5".equals(name)) {
			id = R.string.activity_tips_arror_left;
		} else if ("4".equals(name)) {
			id = R.string.activity_tips_arror_right;
		} else if ("6".equals(name)) {
			id = R.string.activity_tips_circle;
		} else if ("7".equals(name)) {
			id = R.string.activity_tips_double_down;
		} else if ("11".equals(name)) {
			id = R.string.activity_tips_slide_up;
		} else if ("10".equals(name)) {
			id = R.string.activity_tips_slide_down;
		} else if ("9".equals(name)) {
			id = R.string.activity_tips_slide_left;
		} else if ("8".equals(name)) {
			id = R.string.activity_tips_slide_right;
		} else if ("12".equals(name)) {
			id = R.string.activity_tips_m;
		} else if ("13".equals(name)) {
			id = R.string.activity_tips_w;
		}
		return id;
	}

	public static int getImageId(String name) {
		int id = -1;
		if ("1".equals(name)) {
			id = R.anim.gesture_animation_double_touch_large;
		} else if ("3".equals(name)) {
			id = R.anim.gesture_animation_arror_up_large;
		} else if ("2".equals(name)) {
			id = R.anim.gesture_animation_arror_down_large;
		} else if ("5".equals(name)) {
			id = R.anim.gesture_animation_arror_left_large;
		} else if ("4".equals(name)) {
			id = R.anim.gesture_animation_arror_right_large;
		} else if ("6".equals(name)) {
			id = R.anim.gesture_animation_cricle_large;
		} else if ("7".equals(name)) {
			id = R.anim.gesture_animation_double_down_large;
		} else if ("11".equals(name)) {
			id = R.anim.gesture_animation_swip_up_large;
		} else if ("10".equals(name)) {
			id = R.anim.gesture_animation_swip_down_large;
		} else if ("9".equals(name)) {
			id = R.anim.gesture_animation_swip_left_large;
		} else if ("8".equals(name)) {
			id = R.anim.gesture_animation_swip_right_large;
		} else if ("12".equals(name)) {
			id = R.anim.gesture_animation_m_large;
		} else if ("13".equals(name)) {
			id = R.anim.gesture_animation_w_large;
		}
		return id;
	}

	/**
	 * Timeout action posted in onCreate; it ends the lesson with RESULT_FIRST_USER instead of
	 * RESULT_OK.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			setResult(RESULT_FIRST_USER);
			finish();
		}
	};

	@Override
	public void onStartGesture() {
		// Drawing has begun, so the guide animation is replaced by a transparent background for
		// the rest of the lesson.
		mGuideImage.setBackgroundResource(R.drawable.transparent_background);
		mGuideImage.clearAnimation();
	}

	@Override
	public void onResult(int type, boolean outsize, final Gesture gesture1,
			final Gesture gesture2) {
		// Single strokes: with mLength 400, a stroke of length 350 shows the retry tip. A longer
		// one must be the library's top match with a score of at least getScoreMark, carry the
		// entry name or its "add" variant, and pass the angle check.
		if (type == BlackGestureView.GESTURE_TYPE_SINGLE) {
			GestureLibrary gl = getGestureLibrary();
			if (gesture1 == null || gesture1.getLength() > mLength) {
				ArrayList<Prediction> pres = gl.recognize(gesture1);
				// An empty prediction list leaves the tip text unchanged, so nothing happens until
				// the next stroke.
				if (pres != null && pres.size() > 0) {
					Prediction pre = pres.get(0);
					double scoreMark = getScoreMark(mEntryName);
					if (pre.score >= scoreMark
							&& ((pre.name.equals(mEntryName) || pre.name
									.equals(mEntryName + "add")))
							&& isGestureAngleCorrect(gesture1, mEntryName)) {
						// templates named with the "add" suffix are the counter-clockwise circles
						if(pre.name.equals(mEntryName + "add"))
						{
							isClockWise = false;
						}
						resultComplete(gesture1, gesture2);
					} else {
						mTextView.setText(R.string.activity_tips_try_again);
					}
				}
			} else {
				mTextView.setText(R.string.activity_tips_try_again);
			}

		} else if (type == BlackGestureView.GESTURE_TYPE_DOUBLE_DOWN) {
			if (gesture1 != null && gesture1.getLength() <= mLength) {
				mTextView.setText(R.string.activity_tips_try_again);
			} else {
				// A one-template library whose only name is "7", so both strokes must match the
				// downward template for the "7" entry to succeed.
				GestureLibrary gl = new GestureLibrary() {
					@Override
					public boolean save() {
						return false;
					}

					@Override
					public boolean load() {
						return false;
					}

				};
				GestureBean gb = new GestureBean();
				gb.addBasic(PaintBean.DOWN_WARD_1);
				gl.addGesture("7", gb.getGesture());
				ArrayList<Prediction> pres1 = gl.recognize(gesture1);
				ArrayList<Prediction> pres2 = gl.recognize(gesture2);
				if (pres1 != null && pres1.size() > 0 && pres2 != null
						&& pres2.size() > 0) {
					Prediction pre1 = pres1.get(0);
					Prediction pre2 = pres2.get(0);
					double scoreMark = getScoreMark(mEntryName);
					// The angle check looks only at the first stroke.
					if (pre1.score >= scoreMark
							&& pre1.name.equals(mEntryName)
							&& pre2.score >= scoreMark
							&& pre2.name.equals(mEntryName)
							&& isGestureAngleCorrect(gesture1, mEntryName)) {
						resultComplete(gesture1, gesture2);
					} else {
						mTextView.setText(R.string.activity_tips_try_again);
					}
				}
			}
		} else if (type == BlackGestureView.GESTURE_TYPE_DOUBLE_TOUCH) {
			// A double touch needs no recognition; the view reporting it is enough. A missing
			// haptic feedback setting counts as on because of the default 1.
			if (mVibrator.hasVibrator()
					&& Settings.System.getInt(getContentResolver(),
							Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0) {
				mVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
			}
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

	/**
	 * Minimum top-prediction score: 2 for entry "12", 3 for every other entry.
	 */
	private double getScoreMark(String name) {
		double score = 3;
		if ("12".equals(mEntryName) || "12".equals(mEntryName)) {
			score = 2;
		}
		return score;
	}

	/**
	 * Records success before the animation plays: setResult runs now, and the timeout is removed
	 * so it cannot replace the result with RESULT_FIRST_USER. showAnimation is posted to run after
	 * onResult returns, and the activity finishes later from AnimationEndListener.
	 */
	private void resultComplete(final Gesture gesture1, final Gesture gesture2) {
		if (mVibrator.hasVibrator()
				&& Settings.System.getInt(getContentResolver(),
						Settings.System.HAPTIC_FEEDBACK_ENABLED, 1) != 0) {
			mVibrator.vibrate(DEFAULT_VIBRATE_PATTERN, -1);
		}
		setResult(Activity.RESULT_OK);
		mHandler.removeCallbacks(mRunnable);
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				showAnimation(gesture1, gesture2, mEntryName);
			}
		});
	}

	/**
	 * Picks the GestureUtil point extraction for each entry. Arrows pass a direction code (3 for
	 * "2", 1 for "3", 2 for "5", 4 for "4"), the four swipes share one single-stroke method, "7"
	 * uses both strokes, and any other name falls back to circle points. isGestureAngleCorrect
	 * reads indices 0 to 2 of the result for arrows and 0 to 1 otherwise.
	 */
	private Point[] getPoints(Gesture gesture1, Gesture gesture2, String name) {
		Point[] points;
		if ("2".equals(name)) {
			points = GestureUtil.getArrorPoints(gesture1, 3);
		} else if ("3".equals(name)) {
			points = GestureUtil.getArrorPoints(gesture1, 1);
		} else if ("5".equals(name)) {
			points = GestureUtil.getArrorPoints(gesture1, 2);
		} else if ("4".equals(name)) {
			points = GestureUtil.getArrorPoints(gesture1, 4);
		} else if ("6".equals(name)) {
			points = GestureUtil.getCriclePoints(gesture1);
		} else if ("11".equals(name)) {
			points = GestureUtil.getSigleOnePoints(gesture1);
		} else if ("10".equals(name)) {
			points = GestureUtil.getSigleOnePoints(gesture1);
		} else if ("9".equals(name)) {
			points = GestureUtil.getSigleOnePoints(gesture1);
		} else if ("8".equals(name)) {
			points = GestureUtil.getSigleOnePoints(gesture1);
		} else if ("12".equals(name)) {
			points = GestureUtil.getMPoints(gesture1);
		} else if ("13".equals(name)) {
			points = GestureUtil.getWPoints(gesture1);
		} else if ("7".equals(name)) {
			points = GestureUtil.getSigleDoublePoints(gesture1, gesture2);
		} else {
			points = GestureUtil.getCriclePoints(gesture1);
		}
		return points;
	}

	private class AnimationEndListener implements OppoSmartWakeImpl.onAnimationEndListener {

		@Override
		public void onAnimationEnd(OppoSmartWakeImpl animation) {
			// Finishing is tied to the end of the completion animation, so the RESULT_OK set
			// earlier reaches the caller only after it plays; destroy(true) runs before finish.
			animation.destroy(true);
			finish();
		}

	}

	private void showAnimation(Gesture gesture1, Gesture gesture2,
			String entryName) {
		// The entry name is parsed as the animation mode, so it must be a numeric string; a
		// non-number throws NumberFormatException.
		int type = Integer.parseInt(entryName);
		OppoSmartWakeImpl sw;
		sw = OppoSmartWakeImpl.getInstance(this);
		sw.setMode(type);

		AnimationEndListener aeList = new AnimationEndListener();
		sw.setOnAnimationEndListener(aeList);
		// Direction flag: 1 for clockwise, which is the default, and 0 after a match on an "add"
		// circle template.
		sw.setGesturePoints(getPoints(gesture1, gesture2, entryName),
				isClockWise ? 1 : 0);
		sw.show();
	}

	/**
	 * Builds a fresh in-memory library on each call; save and load return false, so nothing is
	 * read from or written to storage.
	 */
	private GestureLibrary getGestureLibrary() {
		GestureLibrary gl = new GestureLibrary() {
			@Override
			public boolean save() {
				return false;
			}

			@Override
			public boolean load() {
				return false;
			}

		};
		GestureBean gb1 = new GestureBean();
		gb1.addCircle_1(PaintBean.CIRCLE);
		GestureBean gb2 = new GestureBean();
		gb2.addCircle_2(PaintBean.CIRCLE);
		GestureBean gb3 = new GestureBean();
		gb3.addCircle_3(PaintBean.CIRCLE);
		GestureBean gb4 = new GestureBean();
		gb4.addCircle_4(PaintBean.CIRCLE);
		// Four circle variants share the name "6add" and the plain circle is "6". Both are in
		// every library, so a stroke can match a circle and then fail the name check for another
		// entry.
		gl.addGesture("6add", gb1.getGesture());
		gl.addGesture("6add", gb2.getGesture());
		gl.addGesture("6add", gb3.getGesture());
		gl.addGesture("6add", gb4.getGesture());
		gl.addGesture("6", getGestureByName("6"));
		if ("12".equals(mEntryName)) {
			gl.addGesture("12", getGestureByName("12"));
		}
		if ("13".equals(mEntryName)) {
			gl.addGesture("13", getGestureByName("13"));
		}
		if ("3".equals(mEntryName)) {
			gl.addGesture("3", getGestureByName("3"));
		}
		if ("2".equals(mEntryName)) {
			gl.addGesture("2", getGestureByName("2"));
		}
		if ("5".equals(mEntryName)) {
			gl.addGesture("5", getGestureByName("5"));
		}
		if ("4".equals(mEntryName)) {
			gl.addGesture("4", getGestureByName("4"));
		}
		// Opposite swipes are loaded in pairs so they compete: for entry "11", a downward swipe
		// can match "10" and fail the name check instead of scoring as a weak "11".
		if ("11".equals(mEntryName) || "10".equals(mEntryName)) {
			gl.addGesture("11", getGestureByName("11"));
			gl.addGesture("10", getGestureByName("10"));
		}
		if ("9".equals(mEntryName) || "8".equals(mEntryName)) {
			gl.addGesture("9", getGestureByName("9"));
			gl.addGesture("8", getGestureByName("8"));
		}
		return gl;
	}

	/**
	 * Returns null for a null or empty name. For any other name, the matching PaintBean stroke is
	 * added before getGesture; unknown names add none.
	 */
	public Gesture getGestureByName(String entryName) {
		Gesture gesture = null;
		if (!TextUtils.isEmpty(entryName)) {
			GestureBean gb = new GestureBean();
			if ("2".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_V);
			} else if ("3".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_V_UP);
			} else if ("5".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_V_LEFT);
			} else if ("4".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_V_RIGHT);
			} else if ("6".equals(entryName)) {
				gb.addCircle(PaintBean.CIRCLE);
			} else if ("11".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_SWIP_UP);
			} else if ("10".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_SWIP_DOWN);
			} else if ("9".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_SWIP_LEFT);
			} else if ("8".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_SWIP_RIGHT);
			} else if ("12".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_M);
			} else if ("13".equals(entryName)) {
				gb.addBasic(PaintBean.WORD_W);
			}
			gesture = gb.getGesture();
		}
		return gesture;
	}

	private boolean isGestureAngleCorrect(Gesture gesture, String entryName) {
		boolean isCorrect = true;
		// A null gesture passes, as do entries with no branch below, such as "6" and "12".
		if (gesture == null) {
			return isCorrect;
		}
		if ("7".equals(entryName)) {
			// Both arguments are the first stroke, so only that stroke is checked. It must be
			// steep, with |dy| above 3.73 times |dx|. Example: dx 10 and dy 40 pass since 37.3 <
			// 40; dy 30 fails.
			Point[] points = getPoints(gesture, gesture, entryName);
			if (Math.abs(points[1].x - points[0].x) * 3.73 < Math
					.abs(points[1].y - points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("2".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// Points 0 and 1 must both lie above point 2 in screen coordinates, where y grows
			// downward. Example: y values 100, 120 and 300 pass.
			if ((points[0].y - points[2].y) < 0
					&& (points[1].y - points[2].y) < 0) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("3".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// Mirror of the "2" test: points 0 and 1 must both lie below point 2.
			if ((points[0].y - points[2].y) > 0
					&& (points[1].y - points[2].y) > 0) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("5".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// Points 0 and 1 must both lie to the right of point 2.
			if ((points[0].x - points[2].x) > 0
					&& (points[1].x - points[2].x) > 0) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("4".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// Points 0 and 1 must both lie to the left of point 2.
			if ((points[0].x - points[2].x) < 0
					&& (points[1].x - points[2].x) < 0) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("11".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// Same steepness rule as "7"; "10" below uses it too, and the up or down direction is
			// left to recognition.
			if (Math.abs(points[1].x - points[0].x) * 3.73 < Math.abs(points[1].y
					- points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("10".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			if (Math.abs(points[1].x - points[0].x) * 3.73 < Math.abs(points[1].y
					- points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("9".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// The stroke must be flat: |dy| must be under 0.2679 times |dx|. Example: dx 100
			// allows dy up to 26, so dy 20 passes and dy 30 fails.
			if ((Math.abs(points[1].x - points[0].x) * 0.2679) > Math.abs(points[1].y
					- points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("8".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			if ((Math.abs(points[1].x - points[0].x) * 0.2679) > Math.abs(points[1].y
					- points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		} else if ("13".equals(entryName)) {
			Point[] points = getPoints(gesture, null, entryName);
			// For "13", points 0 and 1 must be farther apart horizontally than vertically; for
			// example, dx 50 and dy 40 pass.
			if ((Math.abs(points[1].x - points[0].x)) > Math.abs(points[1].y
					- points[0].y)) {
				isCorrect = true;
			} else {
				isCorrect = false;
			}
		}
		return isCorrect;
	}
}
