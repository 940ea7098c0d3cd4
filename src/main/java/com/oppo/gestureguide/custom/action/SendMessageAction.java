/*
 * Opens a message composer addressed to a contact's number. It resolves the contact id from keyTag
 * and the number type from keyInfo, the same way CallAction does.
 */
package com.oppo.gestureguide.custom.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.gestureguide.custom.R;
import com.oppo.gestureguide.custom.util.StringUtil;

public class SendMessageAction extends Action {

	public SendMessageAction(Context context, ActionBean bean) {
		super(context, bean);
	}

	@Override
	public String getActionTag() {
		return mContext.getString(R.string.action_tag_send_message);
	}
	
	@Override
	public String getActionDescription() {
		int contactId = StringUtil.getContactIdByTag(mActionBean.keyTag);
		// Falls back to the not-found label when no name comes back.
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
		// A null number stops here with a toast, so no composer opens.
		if (phoneNumber == null) {
			Toast.makeText(mContext, mContext.getString(R.string.action_number_not_found), Toast.LENGTH_SHORT).show();
			return;
		}
		// ACTION_SENDTO with an smsto: URI opens a compose screen for that number rather than
		// sending anything. NEW_TASK lets a non-Activity context start it.
		Uri smsToUri = Uri.parse("smsto:" + phoneNumber);
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}
}
