/*
 * Carries out the fixed system gestures, keyed by mInfo.keyTag rather than keyInfo. execute
 * compares keyTag against the tag constants in a set order, calls the matching private action, and
 * returns false when no tag matches. Camera, video and flashlight go through openScreenOffApp,
 * which adds extras marking a screen-off gesture and the current lock security and sends a
 * companion broadcast. Music actions send command intents, and the other actions launch packages,
 * wake the screen, set silent mode or request shutdown. The only keyguard check sits in the
 * WEIBO_TAG path, and only for GESTURE_TYPE_BLACK entries.
 */
package com.oppo.gesture.executer;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.os.PowerManager;
import android.widget.Toast;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.server.GestureServiceApp;
import android.util.Log;
import com.oppo.gesture.util.OppoMusicUitls;
import com.oppo.gestureguide.custom.R;

import java.util.List;

public class SpecialGestureExe  extends AbstractGestureExe
{
	
	/**
	 * Some tags double as launch targets: SOUNDRECORDER_TAG and CONTROL_TAG are opened by package
	 * name, and WEIBO_TAG is matched against package names in getWeiboInfo.
	 */
	public static final String PHOTO_TAG = "com.oppo.camera";
	
	/**
	 * Action started for PHOTO_TAG; openScreenOffApp also puts the same action string in place of
	 * the still-image camera action.
	 */
	private static final String START_CAMERA = "com.oppo.action.CAMERA";
	
	/**
	 * Action started for FLASHLIGHT_TAG; openScreenOffApp skips the start when the lock-screen
	 * flashlight activity is already on top.
	 */
	private static final String START_FLASHLIGHT = "oppo.intent.action.START_LOCK_FLASHLIGHT";
	
	public static final String FLASHLIGHT_TAG = "com.oppo.flashlight";
	
	public static final String MUSIC_START_TAG = "music_start";
	
	public static final String MUSIC_PREVIOUS_TAG = "music_previous";
	
	public static final String MUSIC_NEXT_TAG = "music_next";
	
	public static final String SOUNDRECORDER_TAG = "oppo.multimedia.soundrecorder";
	
	public static final String WAKE_TAG = "wake";
	
	public static final String UNLOCK_TAG = "unlock";
	
	public static final String VIDEO_CAMERA_TAG = "android.media.action.VIDEO_CAMERA";
	
	public static final String WEIBO_TAG = "com.sina.weibo";
	
	public static final String MUTE_TAG = "mute";
	
	public static final String SHUTDOWN_TAG = "shutdown";
	
	public static final String CONTROL_TAG = "com.oppo.remotectrl";
	
	/**
	 * Key of the extra, paired with EXTRA_DATA_CAMERA_VALUE, that is added to camera launches in
	 * openScreenOffApp.
	 */
	private static final String EXTRA_DATA_CAMERA = "comeFrom";
	
	private static final String EXTRA_DATA_CAMERA_VALUE = "mFromScreenGesture";
	
	private static final String EXTRA_DATA_GESTRUE = "IsScreenoffGesture";
	
	private static final String EXTRA_DATA_SECURE_LOCK = "IsSecureLock";
	
	/**
	 * Action of the companion broadcast that is sent before both camera and flashlight launches.
	 */
	private static final String INTENT_CAMERA = "comeFromScreenTouch";
	
	public SpecialGestureExe(GestureInfo info)
	{
		super( info );
	}
	
	/*
	 * execute gesture
	 */
	@Override
	public boolean execute()
	{
		Context ctx = GestureServiceApp.getAppContext();
		// The first matching tag wins. A null keyTag matches nothing and yields false, because
		// equals is called on the constants.
		return PHOTO_TAG.equals( mInfo.keyTag) ? openPhoto(ctx) :
			FLASHLIGHT_TAG.equals( mInfo.keyTag) ? flashLight(ctx) :
			MUSIC_START_TAG.equals( mInfo.keyTag ) ? musicStart( ctx ) :
			MUSIC_PREVIOUS_TAG.equals( mInfo.keyTag) ? musicPrevious( ctx ):
			MUSIC_NEXT_TAG.equals( mInfo.keyTag) ? musicNext( ctx ) :
				WAKE_TAG.equals( mInfo.keyTag) ? wake( ctx ) :
					UNLOCK_TAG.equals( mInfo.keyTag ) ? unLock( ctx ) :
						WEIBO_TAG.equals( mInfo.keyTag) ? sendWeibo( ctx ):
							CONTROL_TAG.equals( mInfo.keyTag) ? control(ctx) :
								MUTE_TAG.equals( mInfo.keyTag) ? mute(ctx) :
									SHUTDOWN_TAG.equals( mInfo.keyTag)? shutDown(ctx) :
										VIDEO_CAMERA_TAG.equals( mInfo.keyTag) ? videoCamera( ctx ) :
											SOUNDRECORDER_TAG.equals(mInfo.keyTag)? soundRecorder(ctx) : false;
	}
	
	private boolean wake(Context ctx)
	{
		PowerManager pm = (PowerManager) ctx.getSystemService(Context.POWER_SERVICE);   
		// ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and
		// ON_AFTER_RELEASE keeps it lit for a while after the release that follows.
		PowerManager.WakeLock m_wakeObj = pm.newWakeLock(
		PowerManager.SCREEN_BRIGHT_WAKE_LOCK 
		| PowerManager.ACQUIRE_CAUSES_WAKEUP
		| PowerManager.ON_AFTER_RELEASE,
		"blackGestureWake");	
		// Timeout of 5 * 1000 = 5000 ms.
		m_wakeObj.acquire(5 * 1000);
		m_wakeObj.release();
		Log.d( "BlackGesture", "wake time = " + System.currentTimeMillis());
		return true;
	}
	
	private boolean unLock( Context ctx )
	{
		return true;
	}
	
	/*
	 * open photo app
	 */
	private boolean openPhoto( Context ctx )
	{
		return openScreenOffApp( ctx , START_CAMERA );
	}
	
	/*
	 * open Video app
	 */
	
	private boolean videoCamera( Context ctx )
	{
		// Passing the still-image action makes openScreenOffApp swap in the camera action with a
		// fromGesture extra.
		return openScreenOffApp( ctx ,"android.media.action.STILL_IMAGE_CAMERA"); 
	}
	
	/*
	 * play/pause
	 */
	private boolean musicStart(Context ctx)
	{
		// Toggles playback based on isPlaying: pause is sent as a broadcast, while play goes
		// through startService with the same command action.
		if(OppoMusicUitls.isPlaying(ctx))
		{
		    Intent intent = new Intent( "com.oppo.music.service.command" );
			intent.putExtra("command", "pause");
			ctx.sendBroadcast( intent );
		}
		else
		{				
			Intent  intent = new Intent( "com.oppo.music.service.command" );
			intent.putExtra("command" , "play");	
			ctx.startService(  intent );
		}
		return true;
	}
	
	/*
	 * last song
	 */
	private boolean musicPrevious( Context ctx )
	{
	    // Previous and next both use the broadcast command action and differ only in the command
	    // extra.
	    Intent intent = new Intent( "com.oppo.music.service.command" );
		intent.putExtra("command", "previous" );
		ctx.sendBroadcast( intent );
		
		return true;
	}
	
	/*
	 * next song
	 */
	private boolean musicNext( Context ctx )
	{
	    Intent intent = new Intent( "com.oppo.music.service.command" );
		intent.putExtra("command", "next" );
		ctx.sendBroadcast( intent );
		
		return true;
	}
	
	private boolean soundRecorder( Context ctx)
	{
		boolean ret = true;
		PackageManager packageManager = ctx.getPackageManager();
		  try 
		  {     
				// Opens the package named by SOUNDRECORDER_TAG. If there is no launch intent, this
				// returns null, the next call throws, and false is returned.
				Intent ik = packageManager.getLaunchIntentForPackage( SOUNDRECORDER_TAG  );
				ik.putExtra("fromGesture", true);
				ctx.startActivity(ik); 
				
		  }
		  catch(Exception e) 
		  {
			  e.printStackTrace();
			  ret = false;
		  }   
		
		return ret;
	}
	
	/*   
	 * open flash
	 */
	private boolean flashLight( Context ctx )
	{
		return openScreenOffApp(ctx,START_FLASHLIGHT);
	}
	
	/*
	 * open remote app
	 */
	private boolean control(Context ctx)
	{
		boolean bstartapp = false;
		PackageManager packageManager = ctx.getPackageManager();
        try {     
            // Same launch-by-package pattern for CONTROL_TAG, without the fromGesture extra.
            Intent i = packageManager.getLaunchIntentForPackage( CONTROL_TAG);
                     
            ctx.startActivity(i); 
            bstartapp = true;
        } 
        catch(Exception e) 
        {
        	e.printStackTrace();
        	bstartapp = false;
        }   
        	
        return bstartapp;
	}
	
	/*
	 * send weibo
	 */
	
	private boolean sendWeibo( Context ctx )
	{
		boolean ret = false;
		// Only black-screen gesture entries check the lock: with a secure, locked keyguard they
		// return false without launching. All other entries launch directly.
		if( mInfo.entrytype == GestureInfo.GESTURE_TYPE_BLACK )
		{		
			if(GestureServiceApp.getKeyguardIsSecure()
					&& GestureServiceApp.getKeyguardisLocked())
			{
				ret = false;
			}
			else
			{
				try 
				{ 				
					Intent intent = new Intent(); 
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
			                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					// keyTag is the package and getWeiboInfo supplies the class. A failed start
					// shows a toast, but ret is still set to true.
					intent.setClassName( mInfo.keyTag , getWeiboInfo( ctx ));
					ctx.startActivity( intent ); 
				}
				catch( Exception e )
				{
					e.printStackTrace();
					Toast.makeText( ctx ,R.string.action_app_not_found , Toast.LENGTH_SHORT).show();
				} 
				ret = true;
			}
		}
		else
		{
			try 
			{ 				
				Intent intent = new Intent(); 
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
		                        Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				intent.setClassName( mInfo.keyTag , getWeiboInfo( ctx ));
				ctx.startActivity( intent ); 
			}
			catch( Exception e )
			{
				e.printStackTrace();
				Toast.makeText( ctx ,R.string.action_app_not_found , Toast.LENGTH_SHORT).show();
			} 
			
			ret = true;
		}

		return ret;
	}
	
	/**
	 * Queries activities that accept plain-text ACTION_SEND in the default category. It returns
	 * the class name of the first one whose package name contains WEIBO_TAG, or null when none
	 * matches. The order is whatever queryIntentActivities returns.
	 */
	public static String getWeiboInfo( Context context )
	{
		String className = null;

        PackageManager pm = context.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");
        List<ResolveInfo> ResovleList = pm.queryIntentActivities(intent, 0);
        
        for (ResolveInfo ri : ResovleList )
        {
            if(ri.activityInfo.packageName.contains( WEIBO_TAG ))
            {
                className =  ri.activityInfo.name.toString();
                break;
            }
        }

        return className;
	}
	
	/*
	 * mute
	 */
	private boolean mute( Context context )
	{
        AudioManager audiomanage =(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Switches the ringer to silent mode and always reports success.
        audiomanage.setRingerMode( AudioManager.RINGER_MODE_SILENT );
		return true;
	}
	
	/*
	 * shutdown
	 */
	private boolean shutDown( Context context )
	{
		// Requests shutdown through the system shutdown action with the confirm extra set to true.
		// A failed start is only logged, and true is returned either way.
		Intent shutdown = new Intent("android.intent.action.ACTION_REQUEST_SHUTDOWN");
		shutdown.putExtra("android.intent.extra.KEY_CONFIRM", true);
		shutdown.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
		try
		{
			context.startActivity( shutdown );
		}catch(Exception e)
		{
			e.printStackTrace();
		}
		return true;
	}
	
	/**
	 * Builds an intent from strAppIntent, except that the still-image camera action is replaced by
	 * the camera action plus a fromGesture extra. Every launch gets NEW_TASK and
	 * EXCLUDE_FROM_RECENTS, plus IsScreenoffGesture set to true and IsSecureLock set from the
	 * current keyguard security.
	 */
	private boolean openScreenOffApp( Context ctx , String strAppIntent )
	{
		Intent intent = new Intent( strAppIntent ); 
		if( "android.media.action.STILL_IMAGE_CAMERA".equals( strAppIntent ) )
		{
			intent = new Intent("com.oppo.action.CAMERA"); 
			intent.putExtra("fromGesture", true);
		}
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
		intent.addFlags( Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );

		intent.putExtra( EXTRA_DATA_GESTRUE,true);
		intent.putExtra( EXTRA_DATA_SECURE_LOCK ,GestureServiceApp.getKeyguardIsSecure() );
		
		// Camera launches get the comeFrom extra, and both camera and flashlight send the
		// companion broadcast first. The endsWith tests run on the constant, so they match when
		// strAppIntent equals it or is a tail of it.
		if( START_CAMERA.equals( strAppIntent ) || "android.media.action.STILL_IMAGE_CAMERA".endsWith( strAppIntent)){
			intent.putExtra( EXTRA_DATA_CAMERA, EXTRA_DATA_CAMERA_VALUE );
			
			Intent intentEx = new Intent(INTENT_CAMERA);
			ctx.sendBroadcast(intentEx);
		} else if(START_FLASHLIGHT.endsWith(strAppIntent)){
			Intent intentEx = new Intent(INTENT_CAMERA);
			ctx.sendBroadcast(intentEx);
		}
		try
		{
			if(null != ctx)
			{
				// the lock flashlight is not started again while it is already on top
				if(!(START_FLASHLIGHT.endsWith( strAppIntent) &&
	            		getIsOnTop( ctx) ) )
				{
					ctx.startActivity( intent );
				}
			}
		
		}
		catch( Exception e )
		{
			e.printStackTrace();
			Toast.makeText( ctx ,R.string.action_app_not_found , Toast.LENGTH_SHORT).show();
		} 
		
		// Returns true even when the launch throws or is skipped.
		return true;
	}
	
	/**
	 * Looks at the top activity of the running tasks and reports whether any of them is the
	 * lock-screen flashlight activity; an empty list gives false.
	 */
	private boolean getIsOnTop(Context context) 
	{
        boolean isOnTop = false;
        String powerOffAcitivtyName = "com.oppo.flashlight.LockFlashLightActivity";
        
        
        ActivityManager activityman=( ActivityManager)context.getSystemService( Context.ACTIVITY_SERVICE );
		
        // The argument caps the returned list at three tasks.
        List<ActivityManager.RunningTaskInfo> tasks = activityman.getRunningTasks( 3 );
        for( ActivityManager.RunningTaskInfo info: tasks )
        {
        	String name = info.topActivity.getClassName();
        	if( powerOffAcitivtyName.equals( name ))
        	{
        		isOnTop = true;
        		break;
        	}
        	else
        	{
        		isOnTop = false;
        	}
        }
        Log.d("getIsOnTop", "getIsOnTop " + isOnTop );
        return isOnTop;
            
    }
}
