/*
 * Wraps ContentResolver insert, delete, update and query calls on UriConstant.ACTION_URI,
 * converting between cursor rows and ActionBean objects. Rows are addressed by entry_name: delete,
 * update, reset and the single query all build the selection "entry_name = <value>" and pass no
 * selection arguments. Writes skip a bean that is null or whose isEmpty returns true, and report
 * false for it. These writes send no change notification, unlike BlackActionBeanHelper.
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

public class ActionBeanHelper {

    /**
     * Joins a column name to its value when building selection strings.
     */
    public static final String EQUAL_STRING = " = ";
    private ContentResolver mContentResolver;
    private Context mContext;

    public ActionBeanHelper(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * The provider's returned URI ends in the new row id, which is parsed from the last path
     * segment. The result is true only when that id is above 0. A segment that is not an integer
     * makes Integer.parseInt throw NumberFormatException.
     */
    public boolean saveActionBean(ActionBean actionBean) {
        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            Uri uri = mContentResolver.insert(UriConstant.ACTION_URI, values);
            String idStr = uri.getLastPathSegment();
            int id = Integer.parseInt(idStr);
            if (id > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns false without touching the provider for a null or empty name; otherwise returns true
     * when at least one row was deleted.
     */
    public boolean deleteActionBean(String entryName) {
        boolean flag = false;
        if (!TextUtils.isEmpty(entryName)) {
            StringBuffer sb = new StringBuffer();
            // The value is appended unquoted; entry name "13" gives the selection "entry_name =
            // 13".
            sb.append("entry_name").append(EQUAL_STRING).append(entryName);
            int number = mContentResolver.delete(UriConstant.ACTION_URI, sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Overwrites the columns from getValues on every row whose entry_name equals the bean's own
     * entryName, and returns true when at least one row changed.
     */
    public boolean updateActionBean(ActionBean actionBean) {

        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            ContentValues values = actionBean.getValues();
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(actionBean.entryName);
            int number = mContentResolver.update(UriConstant.ACTION_URI, values,
                    sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        return flag;
    }

    public boolean resetActionBean(ActionBean actionBean) {
        boolean flag = false;
        if (actionBean != null && !actionBean.isEmpty()) {
            // The same update path as updateActionBean, but with the column set from
            // getResetValues.
            ContentValues values = actionBean.getResetValues();
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(actionBean.entryName);
            int number = mContentResolver.update(UriConstant.ACTION_URI, values,
                    sb.toString(), null);
            if (number > 0) {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Returns only the first matching row. The result is null for an empty name, a null cursor or
     * no match, and the cursor is closed whether or not a row was read.
     */
    public ActionBean queryActionBean(String entryName) {
        ActionBean action = null;
        if (!TextUtils.isEmpty(entryName)) {
            StringBuffer sb = new StringBuffer();
            sb.append("entry_name").append(EQUAL_STRING).append(entryName);
            Cursor cur = mContentResolver.query(UriConstant.ACTION_URI, null, sb.toString(), null,
                    null);
            if (null != cur && cur.getCount() > 0) {
                // A fresh cursor sits before the first row, so it must be moved before any
                // getString call.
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
     * Returns every row of the action table. The list is empty, never null, when the cursor is
     * null or has no rows.
     */
    public List<ActionBean> queryActionBeanList() {
        List<ActionBean> actionList = new ArrayList<ActionBean>();
        Cursor cur = mContentResolver.query(UriConstant.ACTION_URI, null, null, null, null);
        if (null != cur && cur.getCount() > 0) {
            cur.moveToFirst();
            // do/while is safe because getCount() > 0 guarantees a first row; moveToNext returns
            // false after the last row and ends the loop.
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
