package com.oppo.gesture.recognizer;

import android.content.Context;

import com.oppo.gesture.database.GestureInfo;

public interface GestureRecognizer<K,T> {
	/**
	 * @param ctx
	 * @param info:如果禁掉了第三方的识别，这里的param就是空的
	 * @param gestureOrName:如果禁掉了第三方的识别就是名字，不禁掉就是gesture
	 */
	GestureInfo recoginze(Context ctx,K info,T gestureOrName);
	
	/**添加手势
	 * @param info
	 * @param gesture名字或手势
	 * @param addmode
	 */
	GestureInfo addGesture(K info, T gesture,int addmode);
	
	/**删除手势
	 * @param NameGesture
	 * @param gesture
	 */
	boolean delete(String NameGesture, T gesture);
}
