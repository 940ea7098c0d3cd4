/*
 * Seeds the action table of a caller-supplied SQLite database with default gesture-to-action rows,
 * keyed by the numeric gesture ids in GestureCreator. saveinitial runs seven builders in a fixed
 * order. Each builder fills an ActionBean and hands it to saveActionBean, which turns the bean
 * into a raw INSERT statement and executes it on the same database. The flashlight row and the row
 * for the WEIXIN_APP_TAG package are written only when getActivityName finds a launchable activity
 * for that package, so a device without either package gets fewer rows. The context is used only
 * for that package lookup.
 */
package com.oppo.gestureguide.custom.construct;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oppo.gestureguide.custom.action.ActionBean;

public class BlackGestureHelper {

    /**闪光灯包名**/
    public static final String FLASH_LIGHT_TAG = "com.oppo.flashlight";
    /**微信包名**/
    public static final String WEIXIN_APP_TAG = "com.tencent.mm";

    /**
     * Nothing here checks for rows that already exist: every call issues a new INSERT for each
     * default. An SQLException from execSQL stops the sequence, and the rows inserted before it
     * stay in the table, because no transaction wraps the calls.
     */
    public static void saveinitial(Context context, SQLiteDatabase db) {
        saveScreenOn(context, db);
        saveCamera(context, db);
        saveFlashLight(context, db);
        saveMusicStart(context, db);
        saveMusicPrevious(context, db);
        saveMusicNext(context, db);
        saveWeixin(context, db);
    }

    private static void saveScreenOn(Context context, SQLiteDatabase db) {
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // The entry name is the gesture id written as a decimal string, so GESTURE_DOUBLE_TAP (1)
        // is stored as "1", the same string as GestureCreator.GESTURE_NAME_DOUBLE_TOUCH.
        ab.entryName = String.valueOf(GestureCreator.GESTURE_DOUBLE_TAP);
        // Special actions are identified by a plain token, which is stored in both keyTag and
        // keyInfo.
        ab.keyTag = "wake";
        ab.keyInfo = "wake";
        saveActionBean(ab, db);
    }

    private static void saveCamera(Context context, SQLiteDatabase db) {
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        ab.entryName = String.valueOf(GestureCreator.GESTURE_CIRCLE);
        // The camera row is written unconditionally, with no installation check like the one the
        // flashlight row gets.
        ab.keyTag = "com.oppo.camera";
        ab.keyInfo = "com.oppo.camera";
        saveActionBean(ab, db);
    }

    private static void saveFlashLight(Context context, SQLiteDatabase db) {
        // getActivityName returns null on any failure, and TextUtils.isEmpty treats null and ""
        // alike, so a missing package just skips the row.
        String info = getActivityName(context, FLASH_LIGHT_TAG);
        if (!TextUtils.isEmpty(info)) {
            ActionBean ab = new ActionBean();
            ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
            ab.entryName = String.valueOf(GestureCreator.GESTURE_UP_VEE);
            ab.keyTag = FLASH_LIGHT_TAG;
            // keyInfo keeps the package name rather than the activity name that was looked up;
            // only saveWeixin stores the resolved activity.
            ab.keyInfo =FLASH_LIGHT_TAG;
            saveActionBean(ab, db);
        }
    }

    private static void saveMusicStart(Context context, SQLiteDatabase db) {
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // GESTURE_DOUBLE_SWIP is 7, so this row's entry_name is "7".
        ab.entryName = String.valueOf(GestureCreator.GESTURE_DOUBLE_SWIP);
        ab.keyTag = "music_start";
        ab.keyInfo = "music_start";
        saveActionBean(ab, db);
    }
    private static void saveMusicPrevious(Context context, SQLiteDatabase db) {
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // GESTURE_RIGHT_VEE (5) is stored as "5".
        ab.entryName = String.valueOf(GestureCreator.GESTURE_RIGHT_VEE);
        ab.keyTag = "music_previous";
        ab.keyInfo = "music_previous";
        saveActionBean(ab, db);
    }

    private static void saveMusicNext(Context context, SQLiteDatabase db) {
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // GESTURE_LEFT_VEE (4) is stored as "4".
        ab.entryName = String.valueOf(GestureCreator.GESTURE_LEFT_VEE);
        ab.keyTag = "music_next";
        ab.keyInfo = "music_next";
        saveActionBean(ab, db);
    }

    /**
     * The statement puts the text columns in double quotes and writes actionType as a bare number.
     * For the screen-on bean the VALUES part reads ("1",<ACTION_TYPE_SPECIAL>,"wake","wake").
     */
    private static void saveActionBean(ActionBean actionBean, SQLiteDatabase db) {
        StringBuffer insertBuffer = new StringBuffer("");
        insertBuffer.append("insert into action (entry_name,action_type,key_tag,key_info) values ");
        insertBuffer.append("(\"").append(actionBean.entryName).append("\",");
        insertBuffer.append(actionBean.actionType).append(",\"");
        insertBuffer.append(actionBean.keyTag).append("\",\"");
        insertBuffer.append(actionBean.keyInfo).append("\")");
        String sql = insertBuffer.toString();
        db.execSQL(sql);
    }

    /**
     * Asks PackageManager for the package's launch intent, then for the ActivityInfo of that
     * intent's component, and returns the activity class name. When the package is absent or has
     * no launch intent, the exception this raises is caught and null is returned.
     */
    public static String getActivityName(Context context, String packageName) {
        String str = null;
        try {
            PackageManager pm = context.getPackageManager();
            Intent intent = pm.getLaunchIntentForPackage(packageName);
            ActivityInfo ai = pm.getActivityInfo(intent.getComponent(), 0);
            if (ai != null) {
                str = ai.name;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    private static void saveWeixin(Context context, SQLiteDatabase db) {
        String info = getActivityName(context, WEIXIN_APP_TAG);
        if (!TextUtils.isEmpty(info)) {
            ActionBean ab = new ActionBean();
            // Unlike the special actions, this row uses ACTION_TYPE_OPEN_APP under GESTURE_W
            // ("13"). It carries the package in keyTag and the resolved activity class in keyInfo.
            ab.actionType = ActionBean.ACTION_TYPE_OPEN_APP;
            ab.entryName = String.valueOf(GestureCreator.GESTURE_W);
            ab.keyTag = WEIXIN_APP_TAG;
            ab.keyInfo = info;
            saveActionBean(ab, db);
        }
    }
}
