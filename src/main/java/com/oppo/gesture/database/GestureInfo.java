/*
 * A record for one gesture entry: its name, the action it triggers (type plus key tag and key
 * info), and which library it belongs to (blacklist or user-defined). It also carries a
 * recognition code and score, plus ordering fields. The string constants serve as ContentValues
 * keys when writing and as cursor column names when GestureInfoDao reads rows back. The getters
 * build ContentValues for the different writes: a full save, a reset that keeps the recognition
 * fields, and a recognition-only update.
 */
package com.oppo.gesture.database;

import android.content.ContentValues;
import android.gesture.Gesture;
import android.text.TextUtils;

public class GestureInfo {
    public static final String TYPE = "entry_type";
    public static final String ENTRY_NAME = "entry_name";
    public static final String ACTION_TYPE = "action_type";

    public static final String HANWANG_CODE = "hangwang_code";
    public static final String HANWANG_SCORE = "hanwang_score";
    public static final String ORDER_MAIN = "order_main";
    public static final String ORDER_AID = "order_aid";

    public static final String ACITON_KEY_TAG = "key_tag";
    public static final String ACTION_KEY_INFO = "key_info";
    /**
     * Action codes 1–6; MainDealAcitvity maps codes 1–5 to executors.
     */
    public static final int ACTION_TYPE_CALL = 1;
    public static final int ACTION_TYPE_SEND_MESSAGE = 2;
    public static final int ACITON_TYPE_OPEN_URL = 3;
    public static final int ACTION_TYPE_OPEN_APP = 4;
    public static final int ACTION_TYPE_SPECIAL = 5;
    public static final int ACTION_TYPE_SOCIAL = 6;

    /**
     * 黑名单手势库
     */
    public static final int GESTURE_TYPE_BLACK = 7;

    /**
     * 识别手势库
     */
    public static final int GESTURE_TYPE_COMM = 8;

    public String entryName;
    public int actionType;
    public String keyTag;
    public String keyInfo;
    /**
     * Defaults to the blacklist library; queryCommActionBeanList sets GESTURE_TYPE_COMM explicitly
     * on rows it reads.
     */
    public int entrytype = GESTURE_TYPE_BLACK;
    public int hanwangCode;
    public int hanwangScore;
    public int orderMain;
    public String orderAid;

    public static class NameGesture{
        public String name;
        public Gesture gesture;
    }

    public GestureInfo(){

    }

    /**
     * True if the name, tag or info is empty or the action type is not positive; the save and
     * order methods in GestureInfoDao write nothing in that case.
     */
    public boolean isEmpty() {
        return TextUtils.isEmpty(entryName) || actionType <= 0
                || TextUtils.isEmpty(keyTag) || TextUtils.isEmpty(keyInfo);
    }

    /**
     * User-defined entries also write the score, code and order fields; blacklist entries write
     * only the four core columns.
     */
    public ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put(ENTRY_NAME, entryName);
        values.put(ACTION_TYPE, actionType);
        values.put(ACITON_KEY_TAG, keyTag);
        values.put(ACTION_KEY_INFO, keyInfo);
        if (entrytype == GESTURE_TYPE_COMM) {
            values.put(HANWANG_SCORE, hanwangScore);
            values.put(HANWANG_CODE, hanwangCode);
            values.put(ORDER_MAIN, orderMain);
            values.put(ORDER_AID, orderAid);
        }
        return values;
    }

    /**
     * Like getValues but without the score and code, so an update built from it leaves those
     * columns as they were.
     */
    public ContentValues getResetValues() {
        ContentValues values = new ContentValues();
        values.put(ENTRY_NAME, entryName);
        values.put(ACTION_TYPE, actionType);
        values.put(ACITON_KEY_TAG, keyTag);
        values.put(ACTION_KEY_INFO, keyInfo);
        if (entrytype == GESTURE_TYPE_COMM) {
            values.put(ORDER_MAIN, orderMain);
            values.put(ORDER_AID, orderAid);
        }
        return values;
    }

    /**
     * Writes the recognition code and score and resets ordering to 0 and "0"; resetGestureBean
     * uses it.
     */
    public ContentValues getHanwangValues() {
        ContentValues values = new ContentValues();
        values.put(HANWANG_SCORE, hanwangScore);
        values.put(HANWANG_CODE, hanwangCode);
        values.put(ORDER_MAIN, 0);
        values.put(ORDER_AID, "0");
        return values;
    }

}
