/*
 * Parsed content URIs for the provider's action and setting paths, passed to the ContentResolver
 * by the database helpers.
 */
package com.oppo.gestureguide.custom.database;

import android.net.Uri;

public class UriConstant {
    public static final Uri ACTION_URI = Uri.parse("content://com.oppo.gestureguide/action");
    public static final Uri SETTING_URI = Uri.parse("content://com.oppo.gestureguide/setting");
}
