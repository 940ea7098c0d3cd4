/*
 * Places a phone call to a contact. keyTag yields a contact id through StringUtil and keyInfo
 * yields the number type, and together they select the number to dial.
 */
package com.oppo.gestureguide.custom.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.gestureguide.custom.R;
import com.oppo.gestureguide.custom.util.StringUtil;

public class CallAction extends Action {
	public CallAction(Context context, ActionBean bean) {
		super(context, bean);
	}

	@Override
	public String getActionTag() {
		return mContext.getString(R.string.action_tag_call);
	}
	
	@Override
	public String getActionDescription() {
		// Shows the contact's name, falling back to a not-found label when the lookup gives null
		// or an empty string.
		int contactId = StringUtil.getContactIdByTag(mActionBean.keyTag);
		String contactName = StringUtil.getName(mContext, contactId);
		if (TextUtils.isEmpty(contactName)) {
			contactName = mContext.getString(R.string.action_contact_not_found);
		}
		return contactName;
	}

	@Override
	public void dealAction() {
		String phoneNumber = StringUtil.getNumber(mContext, StringUtil.getContactIdByTag(mActionBean.keyTag), 
				StringUtil.getContactTypeByInfo(mActionBean.keyInfo));
		// A null number stops the call with a toast, so no intent is built.
		if (phoneNumber == null) {
			Toast.makeText(mContext, mContext.getString(R.string.action_number_not_found), Toast.LENGTH_SHORT).show();
			return;
		}
		Uri callUri = Uri.parse("tel:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_CALL, callUri);
		// NEW_TASK is needed because mContext need not be an Activity. ACTION_CALL dials at once
		// and requires the CALL_PHONE permission.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		mContext.startActivity(intent);
	}
}
