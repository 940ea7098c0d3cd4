/*
 * Opens an SMS compose screen for the contact a gesture is bound to. It acts only when the
 * keyguard is not both secure and locked. It resolves the number through StringUtil from keyTag
 * and keyInfo, dismisses the keyguard, and starts an ACTION_SENDTO activity with an smsto URI.
 */
package com.oppo.gesture.executer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.ServiceManager;
import android.view.IWindowManager;
import android.widget.Toast;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.gestureguide.custom.util.StringUtil;
import com.oppo.gestureguide.custom.R;

/**
 * 
 *	发送短信手势执行类
 * 
 */

public class SendMessageGestureExe extends AbstractGestureExe
{

	/**
	 * 构造函数
	 * @param info: 手势信息对象
	 */
	public SendMessageGestureExe( GestureInfo info )
	{
		super( info );
	}

	
	/**
	 * 执行发送短信操作
	 * @return 执行成功：true  失败：false
	 */
	@Override
	public boolean execute()
	{
		boolean ret = false;
		
		if((!GestureServiceApp.getKeyguardIsSecure()) || (!GestureServiceApp.getKeyguardisLocked()))
		{		
			Context mContext = GestureServiceApp.getAppContext();
			//获取号码
			String number = StringUtil.getNumber( mContext , StringUtil.getContactIdByTag( mInfo.keyTag ) , StringUtil.getContactTypeByInfo( mInfo.keyInfo ) );		
	
			// When no number is found, only a toast is shown; ret is still set to true further
			// down.
			if( null == number )
			{	
				Toast.makeText( mContext , mContext.getString( R.string.action_number_not_found ) , Toast.LENGTH_SHORT).show();
			}
			else
			{
				//获取系统服务
				IWindowManager mWM = IWindowManager.Stub.asInterface( ServiceManager.getService( Context.WINDOW_SERVICE ));				
				
				try 
				{
					//取消锁定键盘
					mWM.dismissKeyguard(null, null);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				} 
	
				// An smsto URI with ACTION_SENDTO opens a message draft addressed to the number;
				// nothing is sent by this code.
				Uri uri = Uri.parse( "smsto:" + number );								
	
				Intent i = new Intent(Intent.ACTION_SENDTO, uri);
				i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
				
				// A failed start is only logged, so the result is true either way once the lock
				// check has passed.
				try
				{
					mContext.startActivity(i);  //启动短信activity
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
	
			ret = true;
		}		
		
		return ret;
	}

}
