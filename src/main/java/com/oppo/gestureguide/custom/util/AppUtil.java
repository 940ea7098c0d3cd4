/*
 * Decides whether a package should be offered as launchable. isInList queries every activity that
 * answers MAIN with the LAUNCHER category and scans them for the package. It reports true only
 * when a match is found and isShow allows it. isShow hides the single package named in
 * opVISTORMODE when the VISTOR_MODE_STATE system setting equals 1 and shows every other package.
 */
package com.oppo.gestureguide.custom.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.provider.Settings;

import java.util.Iterator;
import java.util.List;

public class AppUtil {
    public static boolean isInList(Context context, String packageName) {
        boolean result = false;
        if (packageName == null)
            return result;
        // A null data URI leaves the intent matched by action and category alone.
        Intent mainIntent = new Intent("android.intent.action.MAIN", null);
        mainIntent.addCategory("android.intent.category.LAUNCHER");

        List<ResolveInfo> resovleList = context.getPackageManager()
                .queryIntentActivities(mainIntent, 0);

        if (resovleList == null || resovleList.size() == 0) {
            return result;
        } else {
            Iterator<ResolveInfo> ite = resovleList.iterator();
            // The loop does not stop at the first match, but every match sets the same result, so
            // duplicates of a package give the same answer.
            while (ite.hasNext()) {
                ResolveInfo ri = ite.next();
                if (ri.activityInfo.packageName.equals(packageName)) {
                    if (isShow(context, packageName))
                        result = true;
                }
            }
        }
        return result;
    }

    public static boolean isShow(Context context, String packageName) {
        boolean result = true;
        String opVISTORMODE = "com.oppo.vistormode";
        if (opVISTORMODE.equals(packageName)) {
            // A missing setting reads as 0, so the package stays visible until the setting is
            // explicitly 1.
            if (Settings.System.getInt(context.getContentResolver(),
                    VISTOR_MODE_STATE, 0) == 1) {
                result = false;
            }
        }
        return result;
    }

    public static final String VISTOR_MODE_STATE = "oppo_vistor_mode_state";
}
