/*
 * Launches a chosen app activity, with keyTag as the package name and keyInfo as the activity
 * class name. getActionDescription shows that activity's label and dealAction starts it. Both
 * consult AppUtil.isShow, so a package it rejects is labelled with the uninstalled text and is not
 * launched.
 */
package com.oppo.gestureguide.custom.action;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.gestureguide.custom.R;
import com.oppo.gestureguide.custom.util.AppUtil;

public class OpenAppAction extends Action {

	public OpenAppAction(Context context, ActionBean bean) {
		super(context, bean);
	}

	@Override
	public String getActionTag() {
		return mContext.getString(R.string.action_tag_open_app);
	}

	@Override
	public String getActionDescription() {
		return getAppName(mActionBean.keyTag, mActionBean.keyInfo);
	}
	
	private String getAppName(String packageName, String activityName) {
		// Starts from the uninstalled label so that a NameNotFoundException leaves that value in
		// place.
		String appName = mContext.getString(R.string.select_uninstall);
		PackageManager pm = mContext.getPackageManager();

		try {
			ActivityInfo ai = pm.getActivityInfo(new ComponentName(packageName, activityName), 0);
			appName = ai.loadLabel(pm).toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		// Even a label that loaded is replaced when it is empty or when AppUtil.isShow rejects the
		// package.
		if (TextUtils.isEmpty(appName) || !AppUtil.isShow(mContext, packageName)) {
			appName = mContext.getString(R.string.select_uninstall);
		}

		return appName;
	}

	@Override
	public void dealAction() {
		oppoAppByComponentName(mActionBean.keyTag,mActionBean.keyInfo);
	}

	private void oppoAppByComponentName( String packageName, String activityName) {
		if (!AppUtil.isShow(mContext, packageName)) {
			Toast.makeText(mContext, R.string.action_app_not_found, Toast.LENGTH_SHORT).show();
		} else {
			try {
				ComponentName componetName = new ComponentName(packageName,
						activityName); // 需启动的包名，activity名
				Intent intent = new Intent("android.intent.action.MAIN");
				intent.addCategory("android.intent.category.LAUNCHER");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setComponent(componetName);
				// setFlags replaces the flags set above, so the launch uses NEW_TASK plus
				// RESET_TASK_IF_NEEDED. NEW_TASK is needed when mContext is not an Activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				mContext.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(mContext, R.string.action_app_not_found, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
