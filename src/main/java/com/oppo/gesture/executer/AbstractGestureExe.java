package com.oppo.gesture.executer;

import com.oppo.gesture.database.GestureInfo;

/**
 * 
 *	手势对应内容，执行基类
 * 
 */
public abstract class AbstractGestureExe
{
	/**
	 * 
	 * @property mInfo: 手势信息对象
	 */
	public GestureInfo mInfo = null;
	
	
	/**
	 * 构造函数
	 * @param info: 手势信息对象
	 */
	public AbstractGestureExe( GestureInfo info )
	{
		mInfo = info;
	}
	
	/**
	 * 执行函数
	 * @return 执行成功：true  失败：false
	 */
	public abstract boolean execute();
}
