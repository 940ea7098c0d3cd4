/*
 * Reads and writes one settings record through the app's content provider, using the
 * ContentResolver taken from the Context in the constructor. updateSettingBean pushes a bean's
 * values to the setting URI and then notifies observers. querySettingBean reads open_type and
 * select_type back from the row whose id is 1.
 */
package com.oppo.gestureguide.custom.database;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class SettingBeanHelper {
	public static final String URI = "content://com.oppo.gestureguide/setting";
	public static final String EQUAL_STRING = " = ";
	
    private Context mContext;
    private ContentResolver mContentResolver;
    
    public SettingBeanHelper(Context context) {
        mContext = context;
        mContentResolver = mContext.getContentResolver();
    }

    /**
     * Returns true only when the provider reports at least one changed row; a null or empty bean
     * skips the update and returns false.
     */
    public boolean updateSettingBean(SettingBean settingBean) {
        boolean result = false;
        if(settingBean != null && !settingBean.isEmpty()) {
	        ContentValues values = settingBean.getValues();
	        int count = mContentResolver.update(UriConstant.SETTING_URI, values, null, null);
	        if(count > 0) {
	            result = true;
	        }
        }
        // Runs whatever the outcome, so observers of the setting URI are notified even when
        // nothing was written.
        mContext.getContentResolver().notifyChange(Uri.parse(URI), null);
        return result;
    }

    /**
     * Returns null when the query gives no cursor or no rows; when rows exist, only the first one
     * is read.
     */
    public SettingBean querySettingBean() {
    	SettingBean settingBean = null;
    	StringBuffer queryString = new StringBuffer();
        queryString.append("id").append(EQUAL_STRING).append("1");

        Cursor cursor = mContentResolver.query(UriConstant.SETTING_URI, null, queryString.toString(), null, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            settingBean = new SettingBean();
            settingBean.openType = cursor.getInt(cursor.getColumnIndex("open_type"));
            settingBean.selectType = cursor.getInt(cursor.getColumnIndex("select_type"));
        }

        if(cursor != null) {
        	cursor.close();
        }
        return settingBean;
    }

}
