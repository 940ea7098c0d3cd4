/*
 * Process-wide singleton that routes gesture recognition, registration and deletion to three
 * recognizers. recoginzeForComm tries mHanwangRecognizer first and falls back to
 * CommGestureRecognizer only when that returns null. addGestureForComm registers a gesture with
 * both recognizers, writes its record through GestureInfoDao, then broadcasts a refresh and opens
 * the gesture list screen.
 */
package com.oppo.gesture.recognizer;

import android.content.Context;
import android.content.Intent;
import android.gesture.Gesture;

import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.database.GestureInfoDao;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.hwrg.HanwangGestureRecognizer;

import java.util.ArrayList;
import java.util.List;

public class GestureRecognizerManager {

	private HanwangGestureRecognizer mHanwangRecognizer = new HanwangGestureRecognizer();
	private CommGestureRecognizer mCommRecognizer = new CommGestureRecognizer();
	private BlackGestureRecognizer mBlackRecognizer = new BlackGestureRecognizer();

	private static GestureRecognizerManager mManager = new GestureRecognizerManager();
	public static GestureRecognizerManager getManagerInstance(){
		return mManager;
	}
	
	public GestureInfo recoginzeForBlack(Context ctx	,String entryName){
		return mBlackRecognizer.recoginze(ctx,null,entryName);
	}
	
	public GestureInfo recoginzeForComm(Context ctx	,List<GestureInfo> infolist,Gesture gesture) {
		GestureInfo hwBean = null;
		if (gesture != null) {
			hwBean = mHanwangRecognizer.recoginze(ctx,infolist,gesture);
			if(hwBean != null){
				// A non-null but empty result counts as a definite no match: the result is null
				// and the fallback is not tried.
				if(hwBean.isEmpty()){
					hwBean = null;
				}
			}else{
				hwBean = mCommRecognizer.recoginze(ctx,infolist,gesture);
			}
				
		}
		return hwBean;
	}

	public GestureInfo addGestureForComm(Intent intent, Gesture strGesture, int addmode) {
		GestureInfo recoginzeResult = null;

		// A null gesture does nothing and returns null.
		if (strGesture !=null) {
			Context context = GestureServiceApp.getAppContext();
			recoginzeResult = new GestureInfo();
			ArrayList<GestureInfo> infos = new ArrayList<GestureInfo>(1);
			infos.add(recoginzeResult);
			
            // The same GestureInfo is passed to both recognizers and then saved. entryName and
            // actionType are set before mHanwangRecognizer sees it, while keyTag and keyInfo are
            // set only afterwards.
            recoginzeResult.entryName = intent.getStringExtra("entry_name");
            recoginzeResult.actionType = intent.getIntExtra("action_type", -1);
            mHanwangRecognizer.addGesture(infos, strGesture, addmode);
			
            recoginzeResult.keyTag = intent.getStringExtra("key_tag");
			recoginzeResult.keyInfo = intent.getStringExtra("key_info");
			mCommRecognizer.addGesture(infos, strGesture, addmode);
			
			GestureInfoDao gestureInfoDao = new GestureInfoDao(context);
			recoginzeResult.entrytype = GestureInfo.GESTURE_TYPE_COMM;
			// Mode 1 updates the existing record through resetGestureBean, matching the replace
			// behaviour of the recognizers. Other modes insert a new record.
			if (addmode == 1) {
				gestureInfoDao.resetGestureBean(recoginzeResult);
			} else {
				gestureInfoDao.saveActionBean(recoginzeResult);
			}
			
			Intent it =new Intent("com.oppo.gesture.activity.GestureListActivity.receiver");
			GestureServiceApp.getAppContext().sendBroadcast(it);
			
	        Intent listIntent = new Intent();
	        // The activity is started from the application context, which needs
	        // FLAG_ACTIVITY_NEW_TASK. It is launched only if the class resolves.
	        listIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        listIntent.setClassName("com.oppo.gesture","com.oppo.gesture.activity.GestureListActivity");
	        if (listIntent.resolveActivityInfo(context.getPackageManager(), 0) != null) {
	        	GestureServiceApp.getAppContext().startActivity(listIntent);
	        }
		}

		return recoginzeResult;
	}

	public  boolean deleteGesture(ArrayList<GestureInfo.NameGesture> mCheckedList)
	{
		// Deletion runs in two passes: first each gesture is removed from the gesture library,
		// then each database record by name. The recognizer's return value is ignored, and the
		// method always returns true.
		for(int i = 0,lenght = mCheckedList.size();i<lenght;i++){
			GestureInfo.NameGesture namedGesture = mCheckedList.get(i);
			mCommRecognizer.delete(namedGesture.name, namedGesture.gesture);
		}
		
		GestureInfoDao abh = new GestureInfoDao(GestureServiceApp.getAppContext());
		for(int i = 0,lenght = mCheckedList.size();i<lenght;i++){
			GestureInfo.NameGesture namedGesture = mCheckedList.get(i);
			abh.deleteGestureInfo(namedGesture.name);
		}
		return true;
	}
}
