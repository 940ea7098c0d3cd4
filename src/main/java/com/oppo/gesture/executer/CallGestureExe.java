/*
 * Places a phone call to the contact a gesture is bound to. execute acts only when the keyguard is
 * not both secure and locked. It resolves the number through StringUtil from mInfo.keyTag and
 * mInfo.keyInfo, asks the window manager to dismiss the keyguard, and then starts an ACTION_CALL
 * activity. It returns false only when the lock check blocks it.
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
 *	拨打电话手势执行类
 * 
 */
public class CallGestureExe extends AbstractGestureExe
{

	/**
	 * 构造函数
	 * @param info: 手势信息对象
	 */
	public CallGestureExe( GestureInfo info )
	{
		super( info );
	}
	
	

	/**
	 * 执行拨打电话操作
	 * @return 执行成功：true  失败：false
	 */
	@Override
	public boolean execute()
	{
		boolean ret = false;
		
		// When the device has a secure lock and is currently locked, nothing is done and ret stays
		// false.
		if((!GestureServiceApp.getKeyguardIsSecure()) || (!GestureServiceApp.getKeyguardisLocked()))
		{		
			Context mContext = GestureServiceApp.getAppContext();
			//获取拨打的号码
			String number = StringUtil.getNumber( mContext , StringUtil.getContactIdByTag( mInfo.keyTag ) , StringUtil.getContactTypeByInfo( mInfo.keyInfo ) );		
	
			if( null == number )
			{	
				Toast.makeText( mContext , mContext.getString( R.string.action_number_not_found ) , Toast.LENGTH_SHORT).show();
				// A missing number still counts as handled, so true is returned after the toast.
				ret = true;
			}
			else
			{
				//获取系统服务
				IWindowManager mWM = IWindowManager.Stub.asInterface( ServiceManager.getService( Context.WINDOW_SERVICE ));				
				 
				// The keyguard is dismissed before the call screen starts; a failure here is only
				// logged and the call is still attempted.
				try 
				{
					//取消锁定键
					mWM.dismissKeyguard(null, null);
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				} 
	
				Uri uri = Uri.parse( "tel:" + number );								
				Intent i = new Intent(Intent.ACTION_CALL, uri);	
				i.setFlags( ( Intent.FLAG_ACTIVITY_NEW_TASK |   
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED));
				try
				{
					mContext.startActivity(i);	//启动拨打电话activity
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}			
				
				// Set even if startActivity threw, since that exception is only logged.
				ret = true;
			}
		}	
		
		return ret;
	}

}
