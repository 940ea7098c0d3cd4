/*
 * Touch-capture view that turns raw touch events into gesture results for a listener, in one of
 * three modes chosen by setGestureType: a one-finger stroke, a two-finger stroke, or a double tap.
 * onTouchEvent returns true for every event, so the view keeps receiving the whole sequence, and
 * it dispatches to the handler for the current mode. Any other mode value swallows events without
 * recording them. The stroke modes collect points between down and up, then wrap them into Gesture
 * objects passed to onResult; the double-tap mode instead keeps timing state across taps.
 */
package com.oppo.gestureguide.custom.view;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public class BlackGestureView extends View {
	public static interface BlackGestureListener{
		public void onStartGesture();
		public void onResult(int gestureType,boolean actionSuc,Gesture gestureOne, Gesture gestureTwo);
	} 
	/**
	 * Mode values for setGestureType, also passed back as the first argument of onResult.
	 */
	public static final int GESTURE_TYPE_SINGLE = 1;
	public static final int GESTURE_TYPE_DOUBLE_DOWN = 2;
	public static final int GESTURE_TYPE_DOUBLE_TOUCH  = 3;
	public int mGestureType;
	private BlackGestureListener mBlackGestureListener; 
	/**
	 * Point lists for the current stroke: one for the first pointer and, in two-finger mode, one
	 * for the second; both are replaced on each down.
	 */
	private ArrayList<GesturePoint> mMainPoints;
	private ArrayList<GesturePoint> mLessPoints;
	public int mState;
	public BlackGestureView(Context context) {
		super(context);
	}
	public BlackGestureView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public BlackGestureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setGestureType(int type){
		mGestureType = type;
	}
	
	public void setBlackGestureListener(BlackGestureListener listener){
		mBlackGestureListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch(mGestureType){
		case GESTURE_TYPE_SINGLE:
			/**获取单点数据**/
			getSingleEvent(event);
			break;
		case GESTURE_TYPE_DOUBLE_DOWN:
			 /**获取双点数据**/
			getDoubleDownEvent(event);
			break;
		case GESTURE_TYPE_DOUBLE_TOUCH:
			 getDoubleTouchEvent(event);
			 break;
		}
		return true;
	}
	
	private void getSingleEvent(MotionEvent event){
		 int action = event.getAction();
		 float x = event.getX();
		 float y = event.getY();
	     switch(action){
	     	case MotionEvent.ACTION_DOWN:
	     		mBlackGestureListener.onStartGesture();
	     		// A new list on every down keeps points from an earlier stroke out of this one.
	     		mMainPoints = new ArrayList<GesturePoint>(); 
	     		GesturePoint gp = new GesturePoint(x,y,100);
	     		mMainPoints.add(gp);
	     		break;
	     	case MotionEvent.ACTION_MOVE:
	     		GesturePoint gpm = new GesturePoint(x,y,100);
	     		mMainPoints.add(gpm);
	     		break;
	     	case MotionEvent.ACTION_CANCEL:
	     		if(mBlackGestureListener != null){
	     			Gesture mainGesture = new Gesture();
		     		GestureStroke gs = new GestureStroke(mMainPoints);
		     		mainGesture.addStroke(gs);
	     			// Up and cancel are reported the same way, with actionSuc false and a null
	     			// second gesture.
	     			mBlackGestureListener.onResult(GESTURE_TYPE_SINGLE,false, mainGesture,null);
	     		}
	     		break;
	     	case MotionEvent.ACTION_UP:
	     		if(mBlackGestureListener != null){
	     			Gesture mainGesture = new Gesture();
		     		GestureStroke gs = new GestureStroke(mMainPoints);
		     		mainGesture.addStroke(gs);
	     			mBlackGestureListener.onResult(GESTURE_TYPE_SINGLE,false, mainGesture,null);
	     		}
	     		break;
	     }
	}
	
	private void getDoubleDownEvent(MotionEvent event){
		 int action = event.getAction();
		 int count = event.getPointerCount();
		 // getAction() is compared whole, so secondary-finger down and up events, which carry
		 // their own action codes, match none of these cases and are ignored.
		 switch(action){
		 	case MotionEvent.ACTION_DOWN:
		 		mBlackGestureListener.onStartGesture();
		 		if(count == 1){
		 			mMainPoints = new ArrayList<GesturePoint>();
		 			mLessPoints = new ArrayList<GesturePoint>();
		 			// Only the first finger is down yet; the second one's points come with the moves.
		 			GesturePoint gp1 = new GesturePoint(event.getX(0),event.getY(0),100);
			 		mMainPoints.add(gp1);
		 		}else{
		 			mMainPoints = null;
		 			mLessPoints = null;
		 		}
		 		 
		 		break;
		 	case MotionEvent.ACTION_MOVE:
		 		// Points are recorded only while exactly two fingers are down, so the two lists
		 		// grow in step, apart from the first finger's down point.
		 		if(count == 2){
		 			if(mMainPoints != null && mLessPoints != null){
		 				GesturePoint gp1 = new GesturePoint(event.getX(0),event.getY(0),100);
				 		GesturePoint gp2 = new GesturePoint(event.getX(1),event.getY(1),100);
				 		mMainPoints.add(gp1);
				 		mLessPoints.add(gp2);
		 			}
		 			
		 		}
		 		break;
		 	case MotionEvent.ACTION_CANCEL:
			    if(count == 1){
			    	if(mMainPoints != null && mLessPoints != null && mBlackGestureListener != null
			    		&& mMainPoints.size() > 0 && mLessPoints.size() > 0){
			    		Gesture mainGesture = new Gesture();
			     		GestureStroke gs = new GestureStroke(mMainPoints);
			     		mainGesture.addStroke(gs);
			     		
			     		Gesture lessGesture = new Gesture();
			     		GestureStroke gs1 = new GestureStroke(mLessPoints);
			     		lessGesture.addStroke(gs1);
		     			mBlackGestureListener.onResult(GESTURE_TYPE_DOUBLE_DOWN,false,mainGesture,lessGesture);
			    	}
			    }
		 		break;
		 	case MotionEvent.ACTION_UP:
			    // By the final up only one pointer remains; a result is sent only if at least one
			    // two-finger move was recorded, because mLessPoints gets points only from moves.
			    if(count == 1){
			    	if(mMainPoints != null && mLessPoints != null && mBlackGestureListener != null
			    		&& mMainPoints.size() > 0 && mLessPoints.size() > 0){
			    		Gesture mainGesture = new Gesture();
			     		GestureStroke gs = new GestureStroke(mMainPoints);
			     		mainGesture.addStroke(gs);
			     		
			     		Gesture lessGesture = new Gesture();
			     		GestureStroke gs1 = new GestureStroke(mLessPoints);
			     		lessGesture.addStroke(gs1);
			     		
		     			mBlackGestureListener.onResult(GESTURE_TYPE_DOUBLE_DOWN,false,mainGesture,lessGesture);
			    	}
			    }
		 		break;
		 }
	}
	/**
	 * A second tap counts when its up comes within MAX_TIME ms of the previous tap's down; a tap
	 * that drifts more than MAX_DISTANCE px on either axis from its down point breaks the pair.
	 */
	public static final long MAX_TIME = 500;
	public static final float MAX_DISTANCE = 100;
	private long mLastDownTime = 0;
	private long mThisDownTime = 0;
	float mDownX;
	float mDownY;
	private void getDoubleTouchEvent(MotionEvent event){
		 int action = event.getAction();
		 float x = event.getX();
		 float y = event.getY();
		 switch(action){
		 	case MotionEvent.ACTION_DOWN:
		 		mBlackGestureListener.onStartGesture();
		 		mThisDownTime = System.currentTimeMillis();
		 		mDownX = x;
		 		mDownY = y;
		 		break;
     	    case MotionEvent.ACTION_MOVE:
     		   if (Math.abs(mDownX - x) > MAX_DISTANCE
                       || Math.abs(mDownY - y) > MAX_DISTANCE) {
                         // reset last and this time...
                       mLastDownTime = 0;
                       mThisDownTime = 0;
                }
     		   break;
     	    case MotionEvent.ACTION_CANCEL:
     		   mLastDownTime = 0;
               mThisDownTime = 0;
     		   break;
     	    case MotionEvent.ACTION_UP:
     		    // mLastDownTime holds the previous tap's down time, or 0, so a first tap never
     		    // fires. Example: down 1000, up 1100 gives no result and sets last to 1000; then
     		    // down 1300, up 1400 gives 1400 - 1000 = 400 < 500 and fires onResult.
     		    if ((System.currentTimeMillis() - mLastDownTime) < MAX_TIME
                       && mBlackGestureListener != null) {
     		    	mBlackGestureListener.onResult(GESTURE_TYPE_DOUBLE_TOUCH,true,null,null);
                }
        		// Copied after the check so the next tap is timed against this one; a move or
        		// cancel that zeroed mThisDownTime keeps the next tap from firing.
        		mLastDownTime = mThisDownTime;
     		   break;
		 }
	}

}
