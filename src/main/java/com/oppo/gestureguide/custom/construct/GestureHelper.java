/*
 * Seeds a caller-supplied SQLite action table with default rows, using the scheme
 * BlackGestureHelper uses but with GestureCreator's SKY_GESTURE_NAME_ strings as entry names.
 * saveinitial runs five builders in a fixed order. Each builder fills an ActionBean and passes it
 * to saveActionBean, which executes a raw INSERT on the same database. The flashlight row and the
 * WEIXIN_APP_TAG row are inserted only when getActivityName resolves a launchable activity for the
 * package.
 */
package com.oppo.gestureguide.custom.construct;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.oppo.gestureguide.custom.action.ActionBean;

public class GestureHelper {

    /**闪光灯包名**/
    public static final String FLASH_LIGHT_TAG = "com.oppo.flashlight";
    /**微信包名**/
    public static final String WEIXIN_APP_TAG = "com.tencent.mm";
    
    /**
     * Every call inserts the defaults again, with no check for existing rows. An SQLException from
     * execSQL aborts the remaining inserts and leaves the earlier rows in place.
     */
    public static void saveinitial(Context context,SQLiteDatabase db){
        saveScreenOn(context,db);
        saveCamera(context,db);
        saveFlashLight(context,db);
        saveMusicNext(context,db);
        saveWeixin(context,db);
    }
    
    private static void saveScreenOn(Context context,SQLiteDatabase db){
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // SKY_GESTURE_NAME_Z is the string "5", used here as-is with the token "unlock" in both
        // key columns.
        ab.entryName = GestureCreator.SKY_GESTURE_NAME_Z;
        ab.keyTag = "unlock";
        ab.keyInfo = "unlock";
        saveActionBean(ab,db);
    }
    
    private static void saveCamera(Context context,SQLiteDatabase db){
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        // SKY_GESTURE_NAME_CIRCLE is "7"; the camera row is written without an installation check.
        ab.entryName = GestureCreator.SKY_GESTURE_NAME_CIRCLE;
        ab.keyTag = "com.oppo.camera";
        ab.keyInfo = "com.oppo.camera";
        saveActionBean(ab,db);
    }
    private static void saveFlashLight(Context context,SQLiteDatabase db){
        String info = getActivityName(context,FLASH_LIGHT_TAG);
        // null from a failed lookup counts as empty, so the flashlight row is skipped when the
        // package is missing.
        if(!TextUtils.isEmpty(info)){
            ActionBean ab = new ActionBean();
            ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
            ab.entryName = GestureCreator.SKY_GESTURE_NAME_V;
            ab.keyTag = FLASH_LIGHT_TAG;
            ab.keyInfo =FLASH_LIGHT_TAG;
            saveActionBean(ab,db);
        }
    }
    
    /**
     * Despite the method name, this row stores the MediaStore video-camera intent action string in
     * both key columns, under SKY_GESTURE_NAME_M ("8").
     */
    private static void saveMusicNext(Context context,SQLiteDatabase db){
        ActionBean ab = new ActionBean();
        ab.actionType = ActionBean.ACTION_TYPE_SPECIAL;
        ab.entryName = GestureCreator.SKY_GESTURE_NAME_M;
        ab.keyTag = android.provider.MediaStore.INTENT_ACTION_VIDEO_CAMERA;
        ab.keyInfo = android.provider.MediaStore.INTENT_ACTION_VIDEO_CAMERA;
        saveActionBean(ab,db);
    }
    
    private static void saveWeixin(Context context,SQLiteDatabase db){
        String info =getActivityName(context,WEIXIN_APP_TAG) ;
        if(!TextUtils.isEmpty(info)){
            ActionBean ab = new ActionBean();
            // This is an open-app row under SKY_GESTURE_NAME_W ("9"), carrying the package in
            // keyTag and the resolved activity class name in keyInfo.
            ab.actionType = ActionBean.ACTION_TYPE_OPEN_APP;
            ab.entryName = GestureCreator.SKY_GESTURE_NAME_W;
            ab.keyTag =WEIXIN_APP_TAG;
            ab.keyInfo = info;
            saveActionBean(ab,db);
        }
    }
    
    /**
     * Builds the same statement shape as BlackGestureHelper: text columns in double quotes and
     * actionType as a bare number. For the Z row the values are
     * ("5",<ACTION_TYPE_SPECIAL>,"unlock","unlock").
     */
    private static void saveActionBean(ActionBean actionBean,SQLiteDatabase db) {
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
     * Returns the class name of the package's launch activity, or null when the package is absent
     * or has no launch intent; the exception raised in either case is caught.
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
        }catch (Exception e){
            e.printStackTrace(); 
        }
        
       return str; 
    }    
    
}
