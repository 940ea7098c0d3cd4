/*
 * Launches the app or media action bound to a gesture. execute acts only when the keyguard is not
 * both secure and locked. It then picks a launch route by comparing mInfo.keyInfo against fixed
 * action and package strings: the camera actions, the music player plus a play command, launch by
 * package name, or, for anything else, an explicit component with keyTag as package and keyInfo as
 * activity class. Each route handles its own failures with a log or a toast, and execute returns
 * true whenever the lock check passes, whatever the helper returned.
 */
package com.oppo.gesture.executer;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.ServiceManager;
import android.view.IWindowManager;
import android.widget.Toast;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.gestureguide.custom.util.AppUtil;
import com.oppo.gestureguide.custom.R;

/**
 * 
 *	打开应用手势执行类
 * 
 */
public class OpenAppGestureExe extends AbstractGestureExe
{
	public OpenAppGestureExe( GestureInfo info )
	{
		super( info );
	}
	
	
	/**
	 * 打开应用
	 * @return 执行成功：true  失败：false
	 */
	@Override
	public boolean execute()
	{
		// false is returned only when the secure-lock check below fails.
		boolean ret = false;
		
		if( (!GestureServiceApp.getKeyguardIsSecure()) 
				||(!GestureServiceApp.getKeyguardisLocked() ))
		{
			Context mContext = GestureServiceApp.getAppContext();
			// For this key, the intent sent is the still-image camera action, tagged with a
			// fromGesture extra and started with NEW_TASK and CLEAR_TOP.
			if( "android.media.action.VIDEO_CAMERA".equals( mInfo.keyInfo ) )	//启动视频应用
			{
				try
				{
					Intent intent = new Intent( "android.media.action.STILL_IMAGE_CAMERA" ); 
					intent.setFlags( (Intent.FLAG_ACTIVITY_NEW_TASK | 
									  Intent.FLAG_ACTIVITY_CLEAR_TOP ));
					intent.putExtra("fromGesture", true);
					mContext.startActivity( intent );
				}
				catch( Exception e )
				{
					e.printStackTrace();
					Toast.makeText( mContext , R.string.action_app_not_found , Toast.LENGTH_SHORT).show();
				}
			}
			else if( "android.media.action.IMAGE_CAPTURE".equals( mInfo.keyInfo ) )	//启动照相机
			{
				// Same still-image camera action as above, but with no extra and with
				// RESET_TASK_IF_NEEDED instead of CLEAR_TOP.
				try
				{					
					Intent intent = new Intent( "android.media.action.STILL_IMAGE_CAMERA" ); 
					intent.setFlags( (Intent.FLAG_ACTIVITY_NEW_TASK | 
									  Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED ));
					mContext.startActivity( intent );
				}
				catch( Exception e )
				{
					e.printStackTrace();
					Toast.makeText( mContext , R.string.action_app_not_found , Toast.LENGTH_SHORT).show();
				}
			}	
			else if( "com.android.music.musicservicecommand".equals( mInfo.keyInfo ) )	//启动音乐应用
			{		
				startMusic( mContext );				
			}
			else if( "oppo.multimedia.soundrecorder".equals(mInfo.keyInfo) && !mInfo.keyInfo.contains( mInfo.keyTag) )
			{								
				// Reached only when keyInfo equals the recorder package and does not contain
				// keyTag; the package is opened through its launch intent with the fromGesture
				// extra.
				OppoAppByTagpackageName(mContext,mInfo.keyInfo);
			}	
			else if( "com.oppo.flashlight".equals(mInfo.keyInfo))
			{								
				openAppByPackageName(mContext,mInfo.keyInfo);
			}
			else
			{
				// Fallback route: keyTag is taken as the package name and keyInfo as the activity
				// class name.
				oppoAppByComponentName(mInfo.keyTag, mInfo.keyInfo);
			}					
		
			
			// The helpers' boolean results are not used here.
			ret = true;
		}		
		
		
		return ret;
		
	}
	
	
	/**
	 * 启动音乐应用
	 * @param ctx：上下文环境
	 * @return 执行成功：true  失败：false
	 */
	private boolean startMusic(Context ctx)
	{	
		 // Opening the playback screen and sending the play command are independent steps. A
		 // failure to start the screen is only logged, and the broadcast below is still sent.
		 try
		 {
			 Intent i = new Intent("com.oppo.music.PLAYBACK_VIEWER");
			 i.putExtra("auto_play", true);
			 i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
			 ctx.startActivity(i);
		 }
		 catch( Exception e )
		 {
			 e.printStackTrace();
		 }
			
		// The play command goes out as a broadcast on every call, and the method returns true
		// regardless.
		Intent intent = new Intent("com.oppo.music.service.command");
		intent.putExtra("command", "play");
		ctx.sendBroadcast(intent);				
		return true;
	}
	
	
	
	/**
	 * 打开第三方软件
	 * @param ctx：上下文环境
	 * @param packageName：软件package name
	 * @return 执行成功：true  失败：false
	 */
	private boolean OppoAppByTagpackageName(Context ctx , String packageName)
	{
		boolean bstartapp = false;
		PackageManager packageManager = ctx.getPackageManager();
        try {     
            // getLaunchIntentForPackage returns null when the package has no launch entry;
            // putExtra on that null throws, and the catch makes the method return false.
            Intent i = packageManager.getLaunchIntentForPackage( packageName );
            i.putExtra("fromGesture", true);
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


	/**
	 * 打开flashlight软件
	 * @param ctx：上下文环境
	 * @param packageName：软件package name
	 * @return 执行成功：true  失败：false
	 */
	private boolean openAppByPackageName(Context ctx , String packageName)
	{
		boolean bstartapp = false;
		PackageManager packageManager = ctx.getPackageManager();
        try {     
            // Same lookup as the helper above, without the fromGesture extra; a null intent makes
            // startActivity throw, which yields false.
            Intent i = packageManager.getLaunchIntentForPackage( packageName );
                     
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

	/**
	 * 打开第三方软件
	 * @param packageName：软件package name
	 * @param name：activity name
	 * @return 执行成功：true  失败：false
	 */
	private boolean oppoAppByComponentName(String packageName, String name ) 
	{
		boolean ret = false;
		
		//获取系统服务
		IWindowManager mWM = IWindowManager.Stub.asInterface( ServiceManager.getService( Context.WINDOW_SERVICE ));				
				
		// The keyguard is dismissed before the existence check, so this happens even when the app
		// turns out to be missing.
		try 
		{
			//取消锁键盘
			mWM.dismissKeyguard(null, null);
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
		}  
		
		Context mContext = GestureServiceApp.getAppContext();
		
		// When AppUtil.isShow rejects packageName, a toast is shown and false is returned without
		// any launch attempt.
		if(!AppUtil.isShow(mContext, packageName))  //判断当前应用是否存在
        {
            Toast toast = Toast.makeText(mContext, R.string.action_app_not_found , Toast.LENGTH_SHORT);
            toast.show();
        }
        else 
        {
	        try
	        {
	            // The explicit MAIN/LAUNCHER intent targets exactly the given package and class.
	            // NEW_TASK with RESET_TASK_IF_NEEDED brings an existing task of that app forward,
	            // as a home-screen launch would.
	            ComponentName cn = new ComponentName( packageName , name );
	            Intent intent = new Intent(Intent.ACTION_MAIN);
	            intent.addCategory(Intent.CATEGORY_LAUNCHER);										
	            intent.setComponent(cn);												
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |   
	            				Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED );

	            mContext.startActivity(intent);								
	            
	            ret = true;
	        }
	        catch( Exception e )
	        {
	        	e.printStackTrace();
	            Toast toast  = Toast.makeText( mContext , R.string.action_app_not_found , Toast.LENGTH_SHORT);
	            toast.show();
	        }
        }
        
        // true only if startActivity returned without throwing.
        return ret;
    }
	
}
