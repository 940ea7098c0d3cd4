/*
 * Holds one stored action as four public fields and copies them into ContentValues keyed by the
 * column-name constants. The int type constants are the values Action.getAction switches on.
 */
package com.oppo.gestureguide.custom.action;

import android.content.ContentValues;
import android.text.TextUtils;

public class ActionBean {
	public static final String ENTRY_NAME = "entry_name";
	public static final String ACTION_TYPE = "action_type";
	public static final String ACITON_KEY_TAG = "key_tag";
	public static final String ACTION_KEY_INFO = "key_info";
	
	public static final int ACTION_TYPE_CALL = 1;
	public static final int ACTION_TYPE_SEND_MESSAGE = 2;
	public static final int ACITON_TYPE_OPEN_URL = 3;
	public static final int ACTION_TYPE_OPEN_APP = 4;
	public static final int ACTION_TYPE_SPECIAL = 5;
			
	public String entryName;
	public int actionType;
	public String keyTag;
	public String keyInfo;
	
	/**
	 * True when any field is unusable: a null or empty string, or an actionType of zero or below.
	 * For example, actionType 3 with an empty keyInfo still counts as empty.
	 */
	public boolean isEmpty() {
		return TextUtils.isEmpty(entryName) ||
				actionType <= 0 ||
				TextUtils.isEmpty(keyTag) ||
				TextUtils.isEmpty(keyInfo);
	}
	
	public ContentValues getValues() {
		ContentValues values = new ContentValues();
		values.put(ENTRY_NAME, entryName);
		// actionType goes in as an Integer; the other three fields go in as strings under their
		// matching keys.
		values.put(ACTION_TYPE, actionType);
		values.put(ACITON_KEY_TAG, keyTag);
		values.put(ACTION_KEY_INFO, keyInfo);
		
		return values;
	}
	
	/**
	 * Builds the same four entries as getValues, so either map can be written with identical keys.
	 */
	public ContentValues getResetValues() {
	   	ContentValues values = new ContentValues();
    	values.put(ENTRY_NAME, entryName);
    	values.put(ACTION_TYPE, actionType);
    	values.put(ACITON_KEY_TAG, keyTag);
    	values.put(ACTION_KEY_INFO, keyInfo);
    	
    	return values;
	}
}
