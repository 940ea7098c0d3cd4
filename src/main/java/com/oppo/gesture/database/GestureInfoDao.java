/*
 * Reads and writes gesture entries through a ContentResolver. User-defined entries go to
 * COMM_ACTION_URI and blacklist entries to BLACK_ACTION_URI. Each write method notifies observers
 * of its URI after the attempt, even when nothing was written. queryCommActionBeanList turns
 * cursor rows into GestureInfo objects, and queryAllCommGesture joins those rows with the gesture
 * library by entry name. Ordering uses orderMain, which a save sets to 1 and addOrderActionBean
 * advances by one, and orderAid, a millisecond timestamp.
 */
package com.oppo.gesture.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.util.GestureUtil;

import java.util.ArrayList;
import java.util.List;

public class GestureInfoDao {

    /**
     * Used to build the "entry_name = ?" selections with a bound argument.
     */
    public static final String EQUAL_STRING = " = ";
    private Context mContext;
    private ContentResolver mContentResolver;

    public GestureInfoDao(Context context) {
        this.mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * 保存手势信息
     */
    public boolean saveActionBean(GestureInfo actionBean) {
        // Only GESTURE_TYPE_COMM goes to the user-defined URI; every other entrytype, including
        // the default, is saved as blacklist.
        if (actionBean.entrytype == GestureInfo.GESTURE_TYPE_COMM) {
            return saveCommActionBean(actionBean);
        } else {
            return saveBlackActionBean(actionBean);
        }
    }

    /**
     * Overwrites code and score and zeroes the order fields on rows whose entry_name matches, and
     * returns true if at least one row changed. String.valueOf turns a null name into the text
     * "null"; a null bean only notifies and returns false.
     */
    public boolean resetGestureBean(GestureInfo actionBean) {
        boolean flag = false;
        if (actionBean != null) {
            ContentValues values = actionBean.getHanwangValues();
            StringBuffer sb = new StringBuffer();
            sb.append(GestureInfo.ENTRY_NAME).append(EQUAL_STRING).
                    append("?");
            int number = mContentResolver.update(
                    Constants.COMM_ACTION_URI,
                    values, sb.toString(),
                    new String[] { String.valueOf(actionBean.entryName) });
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(
                Constants.COMM_ACTION_URI, null);
        return flag;
    }

    /**
     * 保存黑名单手势信息
     */
    private boolean saveBlackActionBean(GestureInfo actionBean) {
        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            Uri uri = mContentResolver.insert(Constants.BLACK_ACTION_URI,
                    values);
            // The provider's new row id is the last path segment of the returned URI; only an id
            // above 0 counts as success.
            String idStr = uri.getLastPathSegment();
            int id = Integer.parseInt(idStr);
            if (id > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(
                Constants.BLACK_ACTION_URI, null);
        return flag;
    }

    /**
     * 保存用户自定义手势信息
     */
    private boolean saveCommActionBean(
            GestureInfo actionBean) {
        boolean flag = false;
        // A new user entry starts with orderMain 1 and orderAid set to the current millisecond
        // time as a decimal string.
        actionBean.orderMain = 1;
        actionBean.orderAid = "" + System.currentTimeMillis();
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            Uri uri = mContentResolver.insert(Constants.COMM_ACTION_URI,
                    values);
            String idStr = uri.getLastPathSegment();
            int id = Integer.parseInt(idStr);
            if (id > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(
                Constants.COMM_ACTION_URI, null);
        return flag;
    }

    /**
     * 查询所有的用户自定义手势信息
     */
    public ArrayList<GestureInfo> queryCommActionBeanList() {
        ArrayList<GestureInfo> actionList = new ArrayList<GestureInfo>();
        Cursor cur = mContentResolver.query(Constants.COMM_ACTION_URI, null,
                null, null, null);
        // A null or empty cursor skips the loop and returns an empty list; an empty cursor is
        // closed in the else branch.
        if ((cur != null) && (cur.getCount() > 0)) {
            try {
                // do-while reads the first row before calling moveToNext.
                cur.moveToFirst();
                do {
                    GestureInfo action = new GestureInfo();
                    // Rows from this URI are tagged as user-defined, so getValues on them writes
                    // every field.
                    action.entrytype = GestureInfo.GESTURE_TYPE_COMM;
                    action.entryName = cur.getString(cur
                            .getColumnIndex(GestureInfo.ENTRY_NAME));
                    action.actionType = cur.getInt(cur
                            .getColumnIndex(GestureInfo.ACTION_TYPE));
                    action.hanwangCode = cur.getInt(cur
                            .getColumnIndex(GestureInfo.HANWANG_CODE));
                    action.hanwangScore = cur.getInt(cur
                            .getColumnIndex(GestureInfo.HANWANG_SCORE));
                    action.keyTag = cur.getString(cur
                            .getColumnIndex(GestureInfo.ACITON_KEY_TAG));
                    action.keyInfo = cur.getString(cur
                            .getColumnIndex(GestureInfo.ACTION_KEY_INFO));
                    action.orderMain = cur.getInt(cur
                            .getColumnIndex(GestureInfo.ORDER_MAIN));
                    action.orderAid = cur.getString(cur
                            .getColumnIndex(GestureInfo.ORDER_AID));
                    actionList.add(action);
                } while (cur.moveToNext());
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null && !cur.isClosed()) {
                    cur.close();
                }
            }

        } else if (cur != null) {
            cur.close();
        }
        return actionList;
    }

    /**
     * 查询所有的用户自定义手势
     *
     * @return Intent 格式的 Gesture
     */
    public List<Intent> queryAllCommGesture() {
        // The library must be loaded before getGestures can find stored entries.
        GestureLibrary mLibrary = GestureUtil.getLibrary(mContext);
        mLibrary.load();
        ArrayList<GestureInfo> mActionBeanList = queryCommActionBeanList();
        ArrayList<Intent> mGestureList = new ArrayList<Intent>();
        for (GestureInfo actionBean : mActionBeanList) {
            Intent i = new Intent();
            // The extra keys contain a space; readers must use "gesture entryName" and "gesture
            // entry" exactly.
            i.putExtra("gesture entryName", actionBean.entryName);
            // Only the first gesture stored under a name is used. Entries with no stored gesture
            // are skipped, so the list can be shorter than the row list.
            ArrayList<Gesture> gl = mLibrary.getGestures(actionBean.entryName);
            if (gl != null && gl.size() > 0) {
                i.putExtra("gesture entry", gl.get(0));
                mGestureList.add(i);
            }
        }
        return mGestureList;
    }

    /**
     * 根据手势条目名删除对应手势数据
     *
     * @param entryName 手势条目名
     */
    public boolean deleteGestureInfo(String entryName) {
        boolean flag = false;
        // An empty or null name deletes nothing and returns false, but observers are still
        // notified.
        if (!TextUtils.isEmpty(entryName)) {
            StringBuffer sb = new StringBuffer();
            sb.append(GestureInfo.ENTRY_NAME).append(EQUAL_STRING)
                    .append("?");
            int number = mContentResolver.delete(Constants.COMM_ACTION_URI,
                    sb.toString(), new String[] { entryName });
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(
                Constants.COMM_ACTION_URI, null);
        return flag;
    }

    /**
     * Writes orderMain as the passed value plus one (3 becomes 4) and stamps orderAid with the
     * current millisecond time. The increment comes from info's field, not from the row currently
     * stored.
     */
    public boolean addOrderActionBean(GestureInfo info) {
        boolean flag = false;
        if (info != null && !info.isEmpty()) {
            ContentValues values = new ContentValues();
            values.put(GestureInfo.ORDER_MAIN, info.orderMain + 1);
            values.put(GestureInfo.ORDER_AID, System.currentTimeMillis());
            StringBuffer sb = new StringBuffer();
            sb.append(GestureInfo.ENTRY_NAME).append(EQUAL_STRING).
                    append("?");
            int number = mContentResolver.update(
                    Constants.COMM_ACTION_URI,
                    values, sb.toString(), new String[] { info.entryName });
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(
                Constants.COMM_ACTION_URI, null);
        return flag;
    }

}
