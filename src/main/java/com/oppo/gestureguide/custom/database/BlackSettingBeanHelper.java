/*
 * Reads and writes the settings row behind BlackUriConstant.SETTING_URI as a SettingBean.
 * querySettingBean selects the row with id = 1, while updateSettingBean passes no selection, so
 * the provider applies the values to every row it serves; getValues itself pins id to 1. Each
 * update notifies observers of SETTING_URI.
 */
package com.oppo.gestureguide.custom.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

public class BlackSettingBeanHelper {

    public static final String EQUAL_STRING = " = ";
    private ContentResolver mContentResolver;
    private Context mContext;

    public BlackSettingBeanHelper(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Skips a null bean or one still holding -1 in either field, and returns true when at least
     * one row changed. notifyChange runs in every case.
     */
    public boolean updateSettingBean(SettingBean settingBean) {

        boolean flag = false;
        if (settingBean != null && !settingBean.isEmpty()) {
            ContentValues values = settingBean.getValues();
            int number = mContentResolver.update(BlackUriConstant.SETTING_URI, values, null, null);
            if (number > 0) {
                flag = true;
            }
        }
        mContext.getContentResolver().notifyChange(BlackUriConstant.SETTING_URI, null);
        return flag;
    }

    /**
     * Returns null when the cursor is null or has no row with id 1. Only open_type and select_type
     * are read into the bean.
     */
    public SettingBean querySettingBean() {
        SettingBean settingBean = null;
        StringBuffer sb = new StringBuffer();
        sb.append("id").append(EQUAL_STRING).append("1");
        Cursor cur = mContentResolver.query(BlackUriConstant.SETTING_URI, null, sb.toString(), null, null);
        if (null != cur&& cur.getCount() > 0) {
            cur.moveToFirst();
            settingBean = new SettingBean();
            settingBean.openType = cur.getInt(cur.getColumnIndex(SettingBean.OPEN_TYPE));
            settingBean.selectType = cur.getInt(cur.getColumnIndex(SettingBean.SELECT_TYPE));
        }
        if (cur != null) {
            cur.close();
        }
        return settingBean;
    }
}
