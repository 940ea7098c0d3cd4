/*
 * Looks up a gesture action by entry name in the content provider at Constants.BLACK_ACTION_URI
 * and converts the first matching row into a GestureInfo marked GESTURE_TYPE_BLACK. Only lookup
 * works: addGesture and delete always throw RuntimeException.
 */
package com.oppo.gesture.recognizer;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.database.GestureInfo;

public class BlackGestureRecognizer implements GestureRecognizer<Object, String> {
	@Override
	public GestureInfo recoginze(Context ctx,Object info, String entryName) {
        GestureInfo recoginzeResult = null;

        // A null or empty name skips the query and returns null, as do a null cursor and an empty
        // result.
        if (!TextUtils.isEmpty(entryName) ) {
            StringBuffer strBuf = new StringBuffer();
            // Builds the selection "entry_name=?" so the name is passed as a bound argument, not
            // spliced into the query text.
            strBuf.append("entry_name").append("=").append("?");
            Cursor cur = ctx.getContentResolver().query(Constants.BLACK_ACTION_URI,
                    null,strBuf.toString(),new String[] { entryName },null);
            if(null != cur &&  cur.getCount() > 0){
                // If several rows share the name, only the first is read.
                cur.moveToFirst();
                recoginzeResult = new GestureInfo();
                recoginzeResult.entrytype = GestureInfo.GESTURE_TYPE_BLACK;
                recoginzeResult.entryName = cur.getString(cur.getColumnIndex("entry_name"));
                recoginzeResult.actionType = cur.getInt(cur.getColumnIndex("action_type"));
                recoginzeResult.keyTag = cur.getString(cur.getColumnIndex("key_tag"));
                recoginzeResult.keyInfo = cur.getString(cur.getColumnIndex("key_info"));
            }
            
            // The cursor is closed whether or not a row matched.
            if (null != cur) {
                cur.close();
            }
        }
        return recoginzeResult;
    }



	@Override
	public GestureInfo addGesture(Object infos, String gesture, int addmode) {
		throw new RuntimeException("BlackGesture not support add Gesture!");
	}

	@Override
	public boolean delete(String NameGesture, String gesture) {
		throw new RuntimeException("BlackGesture not support delete Gesture!");
	}

}
