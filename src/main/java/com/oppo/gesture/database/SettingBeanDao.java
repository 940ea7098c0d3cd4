/*
 * Reads and updates the blacklist gesture settings through content provider URIs.
 * queryBlackSettingBean reads the row with id 1 into a SettingBean. getDefaultSwicth reads three
 * on/off flags from the first row of the shared-preference URI and returns them in a map keyed by
 * short strings. updateBlackSettingBean writes a SettingBean back to the settings URI.
 */
package com.oppo.gesture.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.oppo.gesture.constant.Constants;
import com.oppo.gestureguide.custom.database.SettingBean;

import java.util.HashMap;

/**
 * 手势设置类的数据库工具类
 */
public class SettingBeanDao {

    public static final String EQUAL_STRING = " = ";
    private Context mContext;
    private ContentResolver mContentResolver;

    public SettingBeanDao(Context context) {
        this.mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * 查询屏幕黑名单手势的配置
     */
    public SettingBean queryBlackSettingBean() {
        // Stays null if the cursor is null or has no rows.
        SettingBean settingBean = null;
        StringBuffer sb = new StringBuffer();
        // The selection is the literal text "id = 1", with the id concatenated rather than bound.
        sb.append("id").append(EQUAL_STRING).append(
                Constants.SETTING_BLACK_GESTURE_ID);
        Cursor cur = mContentResolver.query(Constants.SETTING_BLACK_URI, null,
                sb.toString(), null, null);
        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            settingBean = new SettingBean();
            // Only open_type and select_type are read, and only from the first row.
            settingBean.openType = cur.getInt(cur.getColumnIndex("open_type"));
            settingBean.selectType = cur.getInt(cur.getColumnIndex("select_type"));
        }
        if (cur != null) {
            cur.close();
        }
        return settingBean;
    }

    public HashMap<String, Boolean> getDefaultSwicth() {
        Cursor cur = mContentResolver.query(Constants.SHAREPREFERENCE_SETTING_BLACK_URI, null,
                null, null, null);
        // All three flags default to true when the cursor is null or empty.
        boolean isLetterOpen = true;
        boolean isNumberOpen = true;
        boolean isSortOpen = true;

        if (cur != null && cur.getCount() > 0) {
            cur.moveToFirst();
            // Columns are read by position 0, 1 and 2; only the value 1 means on, and any other
            // value means off.
            if(cur.getInt(0)==1)
                isLetterOpen=true;
            else
                isLetterOpen=false;
            if(cur.getInt(1)==1)
                isNumberOpen=true;
            else
                isNumberOpen=false;
            if(cur.getInt(2)==1)
                isSortOpen=true;
            else
                isSortOpen=false;
        }
        if (cur != null) {
            cur.close();
        }
        HashMap<String, Boolean> result = new HashMap<String, Boolean>();
        // Keys "1", "6" and "7" carry the three flags; "5" and "4" reuse the third flag's value.
        result.put("1", isLetterOpen);
        result.put("6", isNumberOpen);
        result.put("7", isSortOpen);

        result.put("5", isSortOpen);
        result.put("4", isSortOpen);
        return result;
    }



    /**
     * 修改屏幕黑名单手势的配置
     */
    public boolean updateBlackSettingBean(SettingBean settingBean) {
        boolean flag = false;
        if (settingBean != null && !settingBean.isEmpty()) {
            ContentValues values = settingBean.getValues();
            // The null selection updates every row at this URI; the method returns true if any row
            // changed and false for a null or empty bean.
            int number = mContentResolver.update(Constants.SETTING_BLACK_URI,
                    values, null, null);
            if (number > 0) {
                flag = true;
            }
        }
        return flag;
    }

}
