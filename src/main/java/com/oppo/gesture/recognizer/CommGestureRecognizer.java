/*
 * Matches a drawn gesture against stored gestures with the platform GestureLibrary and maps the
 * best prediction back to one of the caller's GestureInfo entries. recoginze copies every stored
 * gesture with the same stroke count into a throwaway in-memory library. Both the candidates and
 * the input are flattened into one stroke by getGesture, so matching ignores where strokes break.
 * addGesture and delete change the persisted library from GestureUtil.getLibrary, loading it first
 * and saving after the change.
 */
package com.oppo.gesture.recognizer;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.gesture.Prediction;

import com.oppo.gesture.construct.GestureBean;
import com.oppo.gesture.construct.PaintBean;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.server.GestureServiceApp;
import com.oppo.gesture.util.GestureUtil;

import java.util.ArrayList;
import java.util.List;

public class CommGestureRecognizer implements GestureRecognizer<List<GestureInfo> , Gesture> 
{

	@Override
	public GestureInfo recoginze(Context ctx, List<GestureInfo> infoList,Gesture gesture) {
		GestureInfo bean = null;
		
		int size = gesture.getStrokesCount();

		// in-memory library holding only candidates with the same stroke count
		GestureLibrary library = new GestureLibrary(){

            // save and load do nothing and return false, so this library exists only for the
            // single recognition call.
            @Override
            public boolean save() {
                return false;
            }

            @Override
            public boolean load() {
                return false;
            }
		    
		};
		
		// The stored library is reloaded on every call, so gestures added since the last call are
		// included.
		GestureLibrary oldLibrary = GestureUtil.getLibrary(ctx);
		oldLibrary.load();

		for(String str:oldLibrary.getGestureEntries()){
			for(Gesture ges:oldLibrary.getGestures(str)){
				if(ges.getStrokesCount() == size){
					library.addGesture(str, getGesture(ges));
				}
			}
		}
		
		// For a one-stroke input, the first entry with hanwangCode 48 and hanwangScore of at least
		// 75 gets five circle shapes from GestureBean added under its name. The loop stops after
		// that entry.
		if(size == 1){
			for(GestureInfo info:infoList){
				if(info!=null && info.hanwangCode == 48 && info.hanwangScore >= 75){
					
					GestureBean gb = new GestureBean();
					gb.addCircle(PaintBean.CIRCLE);
					
					GestureBean gb1 = new GestureBean();
					gb1.addCircle_1(PaintBean.CIRCLE);
					
					GestureBean gb2 = new GestureBean();
					gb2.addCircle_2(PaintBean.CIRCLE);
					
					GestureBean gb3 = new GestureBean();
					gb3.addCircle_3(PaintBean.CIRCLE);
					
					GestureBean gb4 = new GestureBean();
					gb4.addCircle_4(PaintBean.CIRCLE);
					
					library.addGesture(info.entryName, gb.getGesture());
					library.addGesture(info.entryName, gb1.getGesture());
					library.addGesture(info.entryName, gb2.getGesture());
					library.addGesture(info.entryName, gb3.getGesture());
					library.addGesture(info.entryName, gb4.getGesture());
					break;
				}
			}
		}

		ArrayList<Prediction> predictions = library.recognize(getGesture(gesture));
		
		if (predictions.size() > 0) {
			Prediction prediction = predictions.get(0);
			// The top prediction must score at least 4.0, or more than 2.0 when the input has two
			// or more strokes. For example, a score of 3.1 is accepted for a 2-stroke gesture but
			// rejected for a 1-stroke one.
			if(prediction.score >= 4.0 || (size >= 2 && prediction.score > 2.0)){
				// The prediction is matched to an entry by entryName. If no entry in infoList has
				// that name, null is returned even for a high score.
				for(GestureInfo info:infoList){
					if(prediction.name.equals(info.entryName)){
						bean = info;
						break;
					}
				}
			}
		}
		
		return bean;
	}



	@Override
	public GestureInfo addGesture(List<GestureInfo> infoList, Gesture gesture, int addmode) {
		GestureLibrary library = GestureUtil.getLibrary(GestureServiceApp.getAppContext());
		library.load();
		// Mode 1 replaces: every gesture stored under the name is removed before the new one is
		// added. Other modes append. Only the first element of infoList is used.
		if (addmode == 1){
			library.removeEntry(infoList.get(0).entryName);
		}
		
		library.addGesture(infoList.get(0).entryName, gesture);
		library.save();
		return infoList.get(0);
	}
	
	// merges all strokes into a single stroke
	private Gesture getGesture(Gesture gesture){
		if(gesture == null)return null;
		
		ArrayList<GesturePoint> points = new ArrayList<GesturePoint>();
		ArrayList<GestureStroke> strokes = gesture.getStrokes();
		for(GestureStroke gs:strokes){
			float[] p = gs.points;
			int len = p.length;
			for(int i=0;i<len/2;i++){
				// Each stroke's points array holds x,y pairs, so len/2 points are read. Every
				// point gets timestamp 10, and the strokes are joined in order into one list.
				GesturePoint gp = new GesturePoint(p[i*2], p[i*2 + 1], 10);
				points.add(gp);
			}
		}
		
		GestureStroke gs1 = new GestureStroke(points);
		Gesture ges = new Gesture();
		ges.addStroke(gs1);
		return ges;
	}



	@Override
	public boolean delete(String gestureName, Gesture gesture) {
		GestureLibrary library = GestureUtil.getLibrary(GestureServiceApp.getAppContext());
        library.load();
        // removeGesture drops only this gesture instance, not the other gestures stored under the
        // same name.
        library.removeGesture(gestureName, gesture);
        library.save();            
		return false;
	}

}
