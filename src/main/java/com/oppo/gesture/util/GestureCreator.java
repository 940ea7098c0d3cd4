/*
 * Turns drawn gestures into stored entries and supplies built-in template gestures. saveGesture
 * runs a Gesture through the HWReg recognizer to fill the GestureInfo's code and score. It then
 * adds the gesture under its entry name to the file-backed library from GestureUtil, saves that
 * library, and inserts a matching row into the action table of the database given to the
 * constructor. getGestureLibrary builds an in-memory library of thirteen named templates drawn by
 * getGestureByName. The integer ids and the string names share one numbering, e.g. id 2 and name
 * "2" are both the downward vee.
 */
package com.oppo.gesture.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.text.TextUtils;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.construct.GestureBean;
import com.oppo.gesture.construct.PaintBean;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.hwrg.CharacterFilter;
import com.oppo.hwrg.HWReg;

public class GestureCreator  {
    public static final int GESTURE_DOUBLE_TAP = 1;
    public static final int GESTURE_DOWN_VEE = 2;
    public static final int GESTURE_UP_VEE = 3;
    public static final int GESTURE_RIGHT_VEE = 4;
    public static final int GESTURE_LEFT_VEE = 5;
    public static final int GESTURE_CIRCLE = 6;
    public static final int GESTURE_DOUBLE_SWIP = 7;
    public static final int GESTURE_SWIP_RIGHT = 8;
    public static final int GESTURE_SWIP_LEFT = 9;
    public static final int GESTURE_SWIP_DOWN = 10;
    public static final int GESTURE_SWIP_UP = 11;
    public static final int GESTURE_M = 12;
    public static final int GESTURE_W = 13;

    public static final String GESTURE_NAME_DOUBLE_TOUCH = "1";
    public static final String GESTURE_NAME_VEE_UP = "3";
    public static final String GESTURE_NAME_VEE_DOWN = "2";
    public static final String GESTURE_NAME_VEE_LEFT = "5";
    public static final String GESTURE_NAME_VEE_RIGHT = "4";
    public static final String GESTURE_NAME_CIRCLE = "6";
    public static final String GESTURE_NAME_DOUBLE_DOWN = "7";
    public static final String GESTURE_NAME_SWIP_RIGHT = "8";
    public static final String GESTURE_NAME_SWIP_LEFT = "9";
    public static final String GESTURE_NAME_SWIP_DOWN = "10";
    public static final String GESTURE_NAME_SWIP_UP = "11";
    public static final String GESTURE_NAME_M = "12";
    public static final String GESTURE_NAME_W = "13";

    public static final int SKY_GESTURE_COUNT = 5;
    /**
     * Sky names use their own numbering, so the same string can mean a different gesture than in
     * the GESTURE_NAME set, e.g. "6" is the sky vee here but the circle there.
     */
    public static final String SKY_GESTURE_NAME_Z = "5";
    public static final String SKY_GESTURE_NAME_V = "6";
    public static final String SKY_GESTURE_NAME_CIRCLE = "7";
    public static final String SKY_GESTURE_NAME_M = "8";
    public static final String SKY_GESTURE_NAME_W = "9";
    public static final String SKY_GESTURE_NAME_SWIP_RIGHT = "10";
    public static final String SKY_GESTURE_NAME_SWIP_LEFT = "11";


    /**
     * Both values lie outside the 1 to 13 id range, so they never equal a gesture id.
     */
    public static final int GESTURE_SCREEN_TURNING_ON = 10000;
    public static final int GESTURE_SCREEN_TURNED_OFF = 10001;

    /**
     * Equals the count of gesture ids above, which run from 1 to 13.
     */
    public static final int GESTURE_COUNT = 13;

    private Context mContext = null;
    /**
     * Reassigned on every saveGesture call from GestureUtil.getLibrary.
     */
    private GestureLibrary mLibrary = null;
    /**
     * Receives the action-row insert in saveActionBean; this class neither opens nor closes it.
     */
    private SQLiteDatabase mSQLiteDatabase = null;

    public GestureCreator(Context context, SQLiteDatabase db){
        this.mContext = context;
        this.mSQLiteDatabase = db;
    }
    /**
     * Returns true whenever g is non-null, whatever the library save returns; a null g leaves both
     * the library and the database untouched and returns false.
     */
    public boolean saveGesture(GestureInfo actionBean, Gesture g) {
        boolean ret = false;
        if (g != null) {
            mLibrary = GestureUtil.getLibrary(mContext);
            // the load result is ignored; the gesture is added either way
            if (!mLibrary.load()){
            }
            HWReg instance = HWReg.getInstance(mContext.getApplicationContext());
            // When the recognizer is unavailable, hanwangCode and hanwangScore keep whatever
            // values actionBean already carried.
            if(instance.isAvailable()) {
                short[] result = new short[20];
                // The value read returns is used as an index into result, and only 0 to 19 is
                // accepted; any other value leaves hanwangScore unchanged, while hanwangCode is
                // still taken from the filtered result[0].
                int score = instance.read(GestureUtil.getGestureShort(g), result);
                actionBean.hanwangCode = CharacterFilter.filter(result[0]);
                if (score >= 0 && score < 20) {
                    actionBean.hanwangScore = result[score];
                }
            }
            // The HWReg instance is released on both paths, right after the read.
            HWReg.instanceDestroy();
            // The library entry is keyed by entryName, the same value stored as entry_name in the
            // database row, which is what links the two.
            mLibrary.addGesture(actionBean.entryName, g);
            mLibrary.save();
            // The row is written only after the library save, and the save's boolean result is not
            // checked.
            saveActionBean(actionBean);
            ret = true;
        }

        return ret;
    }

    private void saveActionBean(GestureInfo actionBean) {
        StringBuffer sb = new StringBuffer("");
        sb.append("insert into action (entry_name,action_type,hanwang_score,hangwang_code,key_tag,key_info) values ");
        sb.append("(?,?,?,?,?,?)");
        String sql = sb.toString();
        // Values bind by position to the six placeholders in column order; String.valueOf turns a
        // null entryName, keyTag or keyInfo into the text "null" rather than SQL NULL.
        mSQLiteDatabase.execSQL(sql, new Object[] {
                String.valueOf(actionBean.entryName), actionBean.actionType,
                actionBean.hanwangScore, actionBean.hanwangCode,
                String.valueOf(actionBean.keyTag), String.valueOf(actionBean.keyInfo) });
        // Observers are notified only after the insert; if execSQL throws, no notification is
        // sent.
        mContext.getContentResolver().notifyChange(Constants.COMM_ACTION_URI, null);
    }

    public static GestureLibrary getGestureLibrary(){
        // save and load both return false, so this library is never persisted and is rebuilt on
        // every call.
        GestureLibrary library = new GestureLibrary() {
            @Override
            public boolean save() {
                return false;
            }

            @Override
            public boolean load() {
                return false;
            }
        };
        // Thirteen entries, one per GESTURE_NAME constant, each with its own newly built Gesture.
        library.addGesture(GESTURE_NAME_DOUBLE_TOUCH,getGestureByName(GESTURE_NAME_DOUBLE_TOUCH));
        library.addGesture(GESTURE_NAME_VEE_UP,getGestureByName(GESTURE_NAME_VEE_UP));
        library.addGesture(GESTURE_NAME_VEE_DOWN,getGestureByName(GESTURE_NAME_VEE_DOWN));
        library.addGesture(GESTURE_NAME_VEE_LEFT,getGestureByName(GESTURE_NAME_VEE_LEFT));
        library.addGesture(GESTURE_NAME_VEE_RIGHT,getGestureByName(GESTURE_NAME_VEE_RIGHT));
        library.addGesture(GESTURE_NAME_CIRCLE,getGestureByName(GESTURE_NAME_CIRCLE));
        library.addGesture(GESTURE_NAME_DOUBLE_DOWN,getGestureByName(GESTURE_NAME_DOUBLE_DOWN));
        library.addGesture(GESTURE_NAME_SWIP_UP,getGestureByName(GESTURE_NAME_SWIP_UP));
        library.addGesture(GESTURE_NAME_SWIP_DOWN,getGestureByName(GESTURE_NAME_SWIP_DOWN));
        library.addGesture(GESTURE_NAME_SWIP_LEFT,getGestureByName(GESTURE_NAME_SWIP_LEFT));
        library.addGesture(GESTURE_NAME_SWIP_RIGHT,getGestureByName(GESTURE_NAME_SWIP_RIGHT));
        library.addGesture(GESTURE_NAME_M,getGestureByName(GESTURE_NAME_M));
        library.addGesture(GESTURE_NAME_W,getGestureByName(GESTURE_NAME_W));

        return library;
    }

    /**
     * A null or empty name gives null. "1" becomes two touch circles, and every other name, even
     * an unknown one such as "99", becomes the same single circle, so the templates for names 2 to
     * 13 have identical shapes.
     */
    public static Gesture getGestureByName(String name){
        Gesture gesture = null;
        if (!TextUtils.isEmpty(name)) {
            GestureBean gb = new GestureBean();
            if (GESTURE_NAME_DOUBLE_TOUCH.equals(name)) {
                gb.addCircle(PaintBean.DOUBLE_TOUCH_1);
                gb.addCircle(PaintBean.DOUBLE_TOUCH_2);
            }else {
                gb.addCircle(PaintBean.CIRCLE);
            }
            gesture = gb.getGesture();
        }
        return gesture;
    }
}
