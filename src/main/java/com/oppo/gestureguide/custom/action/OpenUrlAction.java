/*
 * Opens a stored web address in whatever app handles ACTION_VIEW. It labels the address with a
 * preset name or with the address itself.
 */
package com.oppo.gestureguide.custom.action;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.oppo.gestureguide.custom.R;

public class OpenUrlAction extends Action {
	public OpenUrlAction(Context context, ActionBean bean) {
		super(context, bean);
	}

	@Override
	public String getActionTag() {
		return mContext.getString(R.string.action_tag_open_url);
	}
	
	@Override
	public String getActionDescription() {
		String action;
		if (TextUtils.isEmpty(mActionBean.keyTag)) {
			action = mActionBean.keyInfo;
		} else {
			// A numeric keyTag indexes R.array.url_tag; for example, "2" picks the third entry. A
			// non-number or out-of-range index is caught and falls back to keyInfo.
			try {
				int index = Integer.parseInt(mActionBean.keyTag);
				String[] urlList = mContext.getResources().getStringArray(R.array.url_tag);
				action = urlList[index];
			} catch (Exception e) {
				e.printStackTrace();
				action = mActionBean.keyInfo;
			}
		}
		return action;
	}

	@Override
	public void dealAction() {
		String urlInfo = mActionBean.keyInfo;
		if (!urlInfo.startsWith("http")) {
			urlInfo = "http://" + mActionBean.keyInfo;
		}
		Uri urlUri = Uri.parse(urlInfo);
		Intent intent = new Intent(Intent.ACTION_VIEW, urlUri);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		mContext.startActivity(intent);
	}
}
