/*
 * Shared constants: a log tag, content URIs for the user-defined gesture actions, the blacklist
 * gesture actions, the blacklist settings and their shared-preference defaults, and the id of the
 * blacklist setting row.
 */
package com.oppo.gesture.constant;

import android.net.Uri;

public class Constants {
    /**
     * Tag string for log output.
     */
    public static final String TAG = "OppoGestureService";
    /**
     * 提供手势识别的用户自定义手势的uri
     */
    public static final Uri COMM_ACTION_URI = Uri
            .parse("content://com.oppo.gesture/action");
    /**
     * 提供黑名单手势uri
     */
    public static final Uri BLACK_ACTION_URI = Uri
            .parse("content://com.oppo.gestureguide/black/action");
    /**
     * 获取设置的uri
     */
    public static final Uri SETTING_BLACK_URI = Uri
            .parse("content://com.oppo.gestureguide/black/setting");
    /**
     * 获得默认黑名单设置用的sharepreference参数
     */
    public static final Uri SHAREPREFERENCE_SETTING_BLACK_URI = Uri
            .parse("content://com.oppo.gesture/black/setting_sharepreference");

    /**
     * 黑名单手势设置记录的id
     */
    public static final int SETTING_BLACK_GESTURE_ID = 1;
}
