/*
 * Offers the same insert, delete, update and query wrapper as ActionBeanHelper, but against
 * BlackUriConstant.ACTION_URI. Every write method also calls notifyChange on that URI before
 * returning. Rows are addressed by the selection "entry_name = <value>" with no selection
 * arguments. Each write notifies even when the bean was rejected or no row changed, so observers
 * can be woken by a call that altered nothing.
 */
package com.oppo.gestureguide.custom.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.gestureguide.custom.action.ActionBean;

import java.util.ArrayList;
import java.util.List;

public class BlackActionBeanHelper {

    public static final String EQUAL_STRING = " = ";
    private ContentResolver mContentResolver;
    private Context mContext;

    public BlackActionBeanHelper(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Inserts the bean's getValues. The result is true when the id taken from the returned URI is
     * above 0.
     */
    public boolean saveActionBean(ActionBean actionBean) {
        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            Uri uri = mContentResolver.insert(BlackUriConstant.ACTION_URI, values);
            // The last path segment of the returned URI is the new row id; text that is not
            // numeric makes parseInt throw before the notification runs.
            String idStr = uri.getLastPathSegment();
            int id = Integer.parseInt(idStr);
            if (id > 0) {
                flag = true;
            }
        }
        // Passing a null observer means no observer is excluded, so every ContentObserver
        // registered on ACTION_URI is told.
        mContext.getContentResolver().notifyChange(BlackUriConstant.ACTION_URI, null);
        return flag;
    }

    /**
     * Returns false at once for a null or empty name, but the notification below still fires.
     */
    public boolean deleteActionBean(String entryName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(entryName)) {
            StringBuffer sb = new StringBuffer();
            // Entry name "7" yields the selection "entry_name = 7", with the value unquoted.
            sb.append("entry_name").append(EQUAL_STRING).append(entryName);
            int number = mContentResolver.delete(BlackUriConstant.ACTION_URI, sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(BlackUriConstant.ACTION_URI, null);
        return flag;
    }

    /**
     * Writes getValues over rows matching the bean's own entryName, and is true when one or more
     * rows changed.
     */
    public boolean updateActionBean(ActionBean actionBean) {

        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(actionBean.entryName);
            int number = mContentResolver.update(BlackUriConstant.ACTION_URI, values,
                    sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(BlackUriConstant.ACTION_URI, null);
        return flag;
    }

    public boolean resetActionBean(ActionBean actionBean) {
        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            // Uses getResetValues instead of getValues; otherwise the call matches
            // updateActionBean.
            ContentValues values = actionBean.getResetValues();
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(actionBean.entryName);
            int number = mContentResolver.update(BlackUriConstant.ACTION_URI, values,
                    sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(BlackUriConstant.ACTION_URI, null);
        return flag;
    }

    /**
     * Read-only, so it sends no notification. It returns the first matching row, or null for an
     * empty name, a null cursor or no match.
     */
    public ActionBean queryActionBean(String entryName) {
        ActionBean action = null;
        if (!TextUtils.isEmpty(entryName)) {
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(entryName);
            Cursor cur = mContentResolver.query(BlackUriConstant.ACTION_URI, null, sb.toString(), null,
                    null);
            if (null != cur && cur.getCount() > 0) {
                // Positions the cursor on its first row before any column is read.
                cur.moveToFirst();
                action = new ActionBean();
                action.entryName = cur.getString(cur.getColumnIndex("entry_name"));
                action.actionType = cur.getInt(cur.getColumnIndex("action_type"));
                action.keyTag = cur.getString(cur.getColumnIndex("key_tag"));
                action.keyInfo = cur.getString(cur.getColumnIndex("key_info"));
            } 
            if(cur != null){
                cur.close();
            }
        }
        return action;
    }

    /**
     * Collects every action row; the result is an empty list, never null, when nothing is found.
     */
    public List<ActionBean> queryActionBeanList() {
        List<ActionBean> actionList = new ArrayList<ActionBean>();
        Cursor cur = mContentResolver.query(BlackUriConstant.ACTION_URI, null, null, null, null);
        if (null != cur && cur.getCount() > 0) {
            cur.moveToFirst();
            // The count check above guarantees a first row, so the do/while reads it before
            // calling moveToNext.
            do {
                ActionBean action = new ActionBean();
                action.entryName = cur.getString(cur.getColumnIndex("entry_name"));
                action.actionType = cur.getInt(cur.getColumnIndex("action_type"));
                action.keyTag = cur.getString(cur.getColumnIndex("key_tag"));
                action.keyInfo = cur.getString(cur.getColumnIndex("key_info"));
                actionList.add(action);
            } while (cur.moveToNext());
        } 
        if(cur != null){
            cur.close();
        }
        return actionList;
    }

}
