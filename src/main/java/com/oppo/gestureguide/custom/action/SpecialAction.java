/*
 * Runs built-in shortcuts selected by keyTag: camera, video, flashlight, music play/pause and
 * track skipping, the recorder and CONTROL_TAG apps, and a text-sharing activity of the WEIBO_TAG
 * package. getActionTag and dealAction test keyTag against the same constants in the same order,
 * so a new tag must be added to both. An unmatched tag gives an empty label and does nothing when
 * run. Camera and flashlight go through openScreenOffApp, which forwards mIsSecure, while music
 * commands go out as broadcasts.
 */
package com.oppo.gestureguide.custom.action;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.provider.MediaStore;
import android.widget.Toast;

import com.oppo.gestureguide.custom.R;
import com.oppo.gestureguide.custom.service.OppoExServiceClient;

import java.util.List;

public class SpecialAction extends Action {
	public static final String WAKE_TAG = "wake";
	public static final String UNLOCK_TAG = "unlock";
	
	public static final String WEIBO_TAG = "com.sina.weibo";
	
	public static final String PHOTO_TAG = "com.oppo.camera";
	public static final String VIDEO_CAMERA_TAG = "android.media.action.VIDEO_CAMERA";
	public static final String MUSIC_START_TAG = "music_start";
	public static final String MUSIC_PREVIOUS_TAG = "music_previous";
	public static final String MUSIC_NEXT_TAG = "music_next";

	public static final String FLASHLIGHT_TAG = "com.oppo.flashlight";
	public static final String SOUNDRECORDER_TAG = "oppo.multimedia.soundrecorder";

	private static final String START_CAMERA = "com.oppo.action.CAMERA";
	private static final String START_FLASHLIGHT = "oppo.intent.action.START_LOCK_FLASHLIGHT";
	public static final String CONTROL_TAG = "com.oppo.remotectrl";
	/**
	 * These are the extra keys and values put on launches from openScreenOffApp, plus the
	 * broadcast action sent before a camera launch.
	 */
	private static final String EXTRA_DATA_GESTRUE = "IsScreenoffGesture";
	private static final String EXTRA_DATA_SECURE_LOCK = "IsSecureLock";
	private static final String INTENT_CAMERA = "comeFromScreenTouch";
	private static final String EXTRA_DATA_CAMERA = "comeFrom";
	private static final String EXTRA_DATA_CAMERA_VALUE = "mFromScreenGesture";

	public SpecialAction(Context context, ActionBean bean) {
		super(context, bean);
	}

	@Override
	public String getActionTag() {
		// -1 marks no match and leaves the label empty instead of calling getString.
		int ret = -1;
		if (WAKE_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.system_wake_tag;
		} else if (UNLOCK_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.system_unlock_tag;
		} else if (WEIBO_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.communication_weibo_tag;
		} else if (PHOTO_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.media_photo_tag;
		} else if (VIDEO_CAMERA_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.media_video_tag;
		} else if (MUSIC_START_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.media_music_tag;
		} else if (MUSIC_PREVIOUS_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.media_music_previous_tag;
		} else if (MUSIC_NEXT_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.media_music_next_tag;
		} else if (SOUNDRECORDER_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.open_app_videotape_tag;
		} else if (FLASHLIGHT_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.open_app_flashlight_tag;
		} else if (CONTROL_TAG.equals(mActionBean.keyTag)) {
			ret = R.string.open_app_control_tag;
		}

		String tag = "";
		if (ret != -1) {
			tag = mContext.getString(ret);
		}
		return tag;
	}

	@Override
	public String getActionDescription() {
		// Every special action has an empty description; its label comes only from getActionTag.
		return new String("");
	}

	@Override
	public void dealAction() {
		if (WAKE_TAG.equals(mActionBean.keyTag)) {
			wake();
		} else if (UNLOCK_TAG.equals(mActionBean.keyTag)) {
			unLock();
		} else if (WEIBO_TAG.equals(mActionBean.keyTag)) {
			sendWeibo();
		} else if (PHOTO_TAG.equals(mActionBean.keyTag)) {
			openPhoto();
		} else if (VIDEO_CAMERA_TAG.equals(mActionBean.keyTag)) {
			videoCamera();
		} else if (MUSIC_START_TAG.equals(mActionBean.keyTag)) {
			musicStart();
		} else if (MUSIC_PREVIOUS_TAG.equals(mActionBean.keyTag)) {
			musicPrevious();
		} else if (MUSIC_NEXT_TAG.equals(mActionBean.keyTag)) {
			musicNext();
		} else if (SOUNDRECORDER_TAG.equals(mActionBean.keyTag)) {
			soundRecorder();
		} else if (FLASHLIGHT_TAG.equals(mActionBean.keyTag)) {
			flashLight();
		} else if (CONTROL_TAG.equals(mActionBean.keyTag)) {
			control();
		}
	}

	private void wake() {

	}

	private void unLock() {

	}

	private void openPhoto() {
		openScreenOffApp(START_CAMERA);
	}

	private void videoCamera() {
		// This passes the still-image action, but openScreenOffApp swaps it for a START_CAMERA
		// intent with a fromGesture extra. As a result, this and openPhoto start the same camera
		// action.
		openScreenOffApp(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA);
	}

	private void musicStart() {
		// Toggles on the shared static mIsPlaying flag: pause when it is true, play otherwise. The
		// flag is only read here, not updated.
		if(OppoExServiceClient.mIsPlaying){
			Intent downIntent = new Intent("com.oppo.music.service.command");
			downIntent.putExtra("command", "pause");
			mContext.sendBroadcast(downIntent);
		}else{
			Intent downIntent = new Intent("com.oppo.music.service.command");
			downIntent.putExtra("command", "play");
			mContext.sendBroadcast(downIntent);
		}

	}

	private void musicPrevious() {
		// Previous and next send the same command broadcast as musicStart with a fixed command
		// string and ignore the playing flag.
		Intent downIntent = new Intent("com.oppo.music.service.command");
		downIntent.putExtra("command",
				"previous");
		mContext.sendBroadcast(downIntent);

	}

	private void musicNext() {
		Intent downIntent = new Intent("com.oppo.music.service.command");
		downIntent.putExtra("command",
				"next");
		mContext.sendBroadcast(downIntent);

	}

	private void soundRecorder() {

		PackageManager pm = mContext.getPackageManager();
		try {
			// If the recorder package has no launch intent, the failure is caught and the
			// not-found toast is shown.
			Intent intent = pm.getLaunchIntentForPackage(SOUNDRECORDER_TAG);
			intent.putExtra("fromGesture",true);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.action_app_not_found,
					Toast.LENGTH_SHORT).show();
		}

	}

	private void flashLight() {
		openScreenOffApp(START_FLASHLIGHT);
	}

	private void control() {

		PackageManager pm = mContext.getPackageManager();
		try {
			// getLaunchIntentForPackage returns null when the package has no launcher entry, and
			// the resulting start failure is caught here.
			Intent intent = pm.getLaunchIntentForPackage(CONTROL_TAG);
			mContext.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.action_app_not_found,
					Toast.LENGTH_SHORT).show();
		}

	}

	private void sendWeibo() {
		try {
			Intent weiboIntent = new Intent();

			weiboIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			// keyTag equals WEIBO_TAG on this path, so the class found by getWeiboInfo is started
			// inside that package. If none is found, the null class name makes the launch fail
			// into the catch.
			weiboIntent.setClassName(mActionBean.keyTag, getWeiboInfo(mContext));

			mContext.startActivity(weiboIntent);

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.action_app_not_found,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Returns the class name of the Sina Weibo activity that accepts
	 * plain-text shares, or null if none is installed.
	 */
	public static String getWeiboInfo(Context context) {
		String sinaName = null;
		PackageManager pm = context.getPackageManager();
		Intent share = new Intent(Intent.ACTION_SEND, null);
		share.addCategory(Intent.CATEGORY_DEFAULT);
		share.setType("text/plain");

		List<ResolveInfo> resovleList = pm.queryIntentActivities(share, 0);
		for (ResolveInfo ri : resovleList) {
			// contains, not equals, so any package whose name includes the tag matches, and the
			// first such activity in query order wins.
			if (ri.activityInfo.packageName.contains(WEIBO_TAG)) {
				sinaName = ri.activityInfo.name.toString();
				break;
			}

		}
		return sinaName;

	}


	private void openScreenOffApp(String strAppIntent) {
		
		// Only the still-image action is replaced. For example, flashLight keeps START_FLASHLIGHT
		// and gets just the gesture and secure extras.
		Intent intent = new Intent(strAppIntent);
		if(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.equals(strAppIntent)) {
			intent = new Intent(START_CAMERA);
			intent.putExtra("fromGesture", true);
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// EXCLUDE_FROM_RECENTS keeps the started screen out of the recent-apps list.
		intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
		
		intent.putExtra(EXTRA_DATA_GESTRUE, true);
		intent.putExtra(EXTRA_DATA_SECURE_LOCK, mIsSecure);

		// True for START_CAMERA and for the still-image action, since that constant ends with
		// itself; the flashlight action fails both tests. The camera broadcast goes out before the
		// launch, even if the launch then fails.
		if (START_CAMERA.equals(strAppIntent)
				|| MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA.endsWith(strAppIntent)) {
			intent.putExtra(EXTRA_DATA_CAMERA, EXTRA_DATA_CAMERA_VALUE);
			Intent cameraIntent = new Intent(INTENT_CAMERA);
			mContext.sendBroadcast(cameraIntent);
		}
		
		try{
			if(mContext!=null){
				mContext.startActivity(intent);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(mContext, R.string.action_app_not_found,
					Toast.LENGTH_SHORT).show();
		}
	}
	
}
