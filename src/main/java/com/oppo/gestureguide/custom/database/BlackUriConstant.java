/*
 * Content URIs for the settings and action tables that the Black helper classes query, write and
 * notify on.
 */
package com.oppo.gestureguide.custom.database;

import android.net.Uri;

public class BlackUriConstant {
    public static final Uri SETTING_URI = Uri.parse("content://com.oppo.gestureguide/black/setting");
    public static final Uri ACTION_URI = Uri.parse("content://com.oppo.gestureguide/black/action");
}
