/*
 * Turns a stored ActionBean into a runnable action. getAction picks the subclass from
 * bean.actionType. Callers then use getActionTag and getActionDescription for display and
 * dealAction to carry the action out, and every subclass reads the mContext and mActionBean set
 * here.
 */
package com.oppo.gestureguide.custom.action;

import android.content.Context;

public abstract class Action {
	public Context mContext;
	public ActionBean mActionBean;
	
    /**
     * Defaults to false. Of the subclasses shown, only SpecialAction reads it, passing it on as a
     * launch extra, so it must be set before dealAction.
     */
    public boolean mIsSecure;
	
	public Action(Context context, ActionBean bean) {
		this.mContext = context;
		this.mActionBean = bean;
	}
	
	/**
	 * Returns null for any actionType outside the five constants, so callers must check the result
	 * before using it.
	 */
	public static Action getAction(Context context, ActionBean bean) {
		Action action = null;
		switch (bean.actionType) {
		case ActionBean.ACTION_TYPE_CALL:
			action = new CallAction(context, bean);
			break;
		case ActionBean.ACTION_TYPE_OPEN_APP:
			action = new OpenAppAction(context, bean);
			break;
		case ActionBean.ACTION_TYPE_SEND_MESSAGE:
			action = new SendMessageAction(context, bean);
			break;
		case ActionBean.ACITON_TYPE_OPEN_URL:
			action = new OpenUrlAction(context, bean);
			break;
		case ActionBean.ACTION_TYPE_SPECIAL:
			action = new SpecialAction(context, bean);
			break;
		default:
			break;
		}
		return action;
	}
	
	public void setIsSecure(boolean isSecure) {
		mIsSecure = isSecure;
	}
	
	public abstract void dealAction();
	
	public abstract String getActionTag();
	
	public abstract String getActionDescription();
}
