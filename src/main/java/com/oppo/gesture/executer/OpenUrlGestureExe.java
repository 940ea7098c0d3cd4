/*
 * Opens the web address stored in mInfo.keyInfo. When the keyguard is secure and locked, it
 * returns false at once. Otherwise it asks the window manager to dismiss the keyguard, adds an
 * http scheme when one is missing, and starts an ACTION_VIEW activity. It returns true only if
 * that start did not throw.
 */
package com.oppo.gesture.executer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ServiceManager;
import android.view.IWindowManager;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.server.GestureServiceApp;

/**
 * 
 *	打开网站手势执行类
 * 
 */
public class OpenUrlGestureExe  extends AbstractGestureExe
{

	/**
	 * 构造函数
	 * @param info: 手势信息对象
	 */
	public OpenUrlGestureExe(GestureInfo info )
	{
		super( info );
	}



	/**
	 * 打开网站
	 * @return 执行成功：true  失败：false
	 */
	@Override
	public boolean execute()
	{
		boolean ret = false;
		if((GestureServiceApp.getKeyguardIsSecure()) 
				&& (GestureServiceApp.getKeyguardisLocked() ))
		{
			ret = false;
		}
		else
		{
			IWindowManager mWM = IWindowManager.Stub.asInterface( ServiceManager.getService( Context.WINDOW_SERVICE ));

			try {
				mWM.dismissKeyguard(null, null);
			} catch (Exception e) {
				e.printStackTrace();
			}
			String tmpUrl = mInfo.keyInfo;
			if(!tmpUrl.startsWith( "http"))
			{
				tmpUrl = "http://"+mInfo.keyInfo;
			}
			Uri uri = Uri.parse( tmpUrl );
			Intent it = new Intent(Intent.ACTION_VIEW ,uri  );
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK );

			// A failed start is swallowed silently and ret stays false.
			try {
			GestureServiceApp.getAppContext().startActivity(it);
			ret = true;
			} catch (Exception e) {				
			}

		}

		return ret;
	}

}
