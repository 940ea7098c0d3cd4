/*
 * Builds default gesture actions as GestureInfo records and writes custom gestures both into a
 * gesture library and into a database. The get...BlackActionBean factories return fixed records
 * for built-in actions; the flash-light, remote-control and WEIXIN_APP_TAG ones return null unless
 * getActivityName finds a launch activity for their package. The save...ActionBean methods pair a
 * drawn shape with an action and pass both to saveGesture. saveGesture runs handwriting
 * recognition on the shape, stores the shape in the gesture library under the entry name, and
 * finally binds a row into a statement that the caller compiled.
 */
package com.oppo.gesture.provider;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteStatement;
import android.gesture.Gesture;
import android.gesture.GestureLibrary;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.oppo.gesture.construct.GestureBean;
import com.oppo.gesture.construct.PaintBean;
import com.oppo.gesture.database.GestureInfo;
import com.oppo.gesture.util.GestureUtil;
import com.oppo.hwrg.CharacterFilter;
import com.oppo.hwrg.HWReg;

public class DataBaseUtils {


    /**
     * Package names passed to getActivityName to check that the app can be launched.
     */
    public static final String FLASH_LIGHT_TAG = "com.oppo.flashlight";
    public static final String REMOTECTRL_TAG = "com.oppo.remotectrl";

    public static final String WEIXIN_APP_TAG = "com.tencent.mm";


    /**
     * 亮屏对象
     *
     * @return 亮屏actionBean
     */
    public static GestureInfo getScreenOnBlackActionBean() {
        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
        ab.entryName = "1";
        ab.keyTag = "wake";
        ab.keyInfo = "wake";

        return ab;
    }

    /**
     * 开启摄像
     *
     * @return actionBean
     */
    public static GestureInfo getCameraBlackActionBean() {
        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
        ab.entryName = "6";
        ab.keyTag = "com.oppo.camera";
        ab.keyInfo = "com.oppo.camera";

        return ab;
    }

    /**
     * 闪光灯
     *
     * @param context 上下文
     * @return actionbean
     */
    public static GestureInfo getFlashLightBlackActionBean(Context context) {
        // A null or empty name means no launch activity was found, and null is returned, so
        // callers must handle a null record.
        String info = getActivityName(context, FLASH_LIGHT_TAG);
        GestureInfo ab = null;
        if (!TextUtils.isEmpty(info)) {
            ab = new GestureInfo();
            ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
            ab.entryName = "2";
            ab.keyTag = FLASH_LIGHT_TAG;
            ab.keyInfo = FLASH_LIGHT_TAG;
        }
        return ab;
    }

    /**
     * 开启音乐
     *
     * @return actionbean
     */
    public static GestureInfo getMusicStartBlackActionBean() {
        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
        ab.entryName = "7";
        ab.keyTag = "music_start";
        ab.keyInfo = "music_start";

        return ab;
    }

    /**
     * 上一首
     *
     * @return actionbean
     */
    public static GestureInfo getMusicPreviousBlackActionBean() {
        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
        ab.entryName = "5";
        ab.keyTag = "music_previous";
        ab.keyInfo = "music_previous";

        return ab;
    }

    /**
     * 下一首
     *
     * @return actionbean
     */
    public static GestureInfo getMusicNextBlackActionBean() {
        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_SPECIAL;
        ab.entryName = "4";
        ab.keyTag = "music_next";
        ab.keyInfo = "music_next";

        return ab;
    }

    public static GestureInfo getWeiXinBlackActionBean(Context context){
        String info = getActivityName(context, WEIXIN_APP_TAG);
        GestureInfo ab = null;
        if (!TextUtils.isEmpty(info)) {
            ab = new GestureInfo();
            ab.actionType = GestureInfo.ACTION_TYPE_OPEN_APP;
            ab.entryName = "13";
            ab.keyTag = WEIXIN_APP_TAG;
            // Unlike the special actions, open-app records keep the resolved activity class name
            // as key info rather than the package name.
            ab.keyInfo = info;
        }
        return ab;
    }
    /**
     * 遥控器
     *
     * @param context 上下文
     * @return Actionbean
     */
    public static GestureInfo getRemotectrlBlackActionBean(Context context) {
        String info = getActivityName(context, REMOTECTRL_TAG);
        GestureInfo ab = null;
        if (!TextUtils.isEmpty(info)) {
            ab = new GestureInfo();
            ab.actionType = GestureInfo.ACTION_TYPE_OPEN_APP;
            ab.entryName = "3";
            ab.keyTag = REMOTECTRL_TAG;
            ab.keyInfo = info;
        }
        return ab;
    }

    /**
     * 相机手势插入数据库
     *
     * @param context 上下文
     * @param insert  statement
     */
    public static void saveCameraActionBean(Context context, SQLiteStatement insert) {
        // The shape is a circle, saved under entry name "1"; the key info is the image-capture
        // intent action.
        GestureBean gn = new GestureBean();
        gn.addCircle(PaintBean.CIRCLE);

        GestureInfo ab = new GestureInfo();
        ab.actionType = GestureInfo.ACTION_TYPE_OPEN_APP;
        ab.entryName = "1";
        ab.keyTag = "Webcam";
        ab.keyInfo = MediaStore.ACTION_IMAGE_CAPTURE;

        saveGesture(context, ab, gn.getGesture(), insert);
    }

    /**
     * 闪光灯手势插入数据库
     *
     * @param context 上下文
     * @param insert  statement
     */
    public static void saveFlashLightActionBean(Context context, SQLiteStatement insert) {
        String info = getActivityName(context, FLASH_LIGHT_TAG);
        // When the flash-light package has no launch activity, nothing is written and the
        // statement is left untouched.
        if (!TextUtils.isEmpty(info)) {
            GestureBean gn = new GestureBean();
            gn.addBasic(PaintBean.WORD_V);

            GestureInfo ab = new GestureInfo();
            ab.actionType = GestureInfo.ACTION_TYPE_OPEN_APP;
            ab.entryName = "2";
            ab.keyTag = "Flashlight";
            ab.keyInfo = FLASH_LIGHT_TAG;

            saveGesture(context, ab, gn.getGesture(), insert);
        }
    }

    /**
     * 微信手势插入数据库
     *
     * @param context 上下文
     * @param insert  statement
     */
    public static void saveWeixinActionBean(Context context, SQLiteStatement insert) {
        String info = getActivityName(context, WEIXIN_APP_TAG);
        if (!TextUtils.isEmpty(info)) {
            GestureBean gn = new GestureBean();
            gn.addBasic(PaintBean.WORD_W);

            GestureInfo ab = new GestureInfo();
            ab.actionType = GestureInfo.ACTION_TYPE_OPEN_APP;
            ab.entryName = "3";
            ab.keyTag = WEIXIN_APP_TAG;
            ab.keyInfo = info;

            saveGesture(context, ab, gn.getGesture(), insert);
            // Unlike the other save methods, this one closes the caller's statement after its row,
            // so it must be the last one to use that statement. The close is skipped when the
            // package is absent.
            insert.close();
        }
    }

    private static void saveGesture(Context context, GestureInfo actionBean,
            Gesture gesture, SQLiteStatement insert) {
        // A null shape saves nothing at all, neither to the library nor to the database.
        if (null != gesture) {
            GestureLibrary mLibrary = GestureUtil.getLibrary(context);
            if (!mLibrary.load()) {
            }
            HWReg hwReg = HWReg.getInstance(context.getApplicationContext());
            // Recognition runs only when the recogniser is available; otherwise the score and code
            // keep whatever values the bean already had.
            if (hwReg.isAvailable()) {
                // Room for 20 results; the count that read returns is used below as an index into
                // this buffer.
                short[] buffer = new short[20];
                int count = hwReg.read(GestureUtil.getGestureShort(gesture), buffer);
                // The code is taken from the first slot whether or not the count is in range.
                actionBean.hanwangCode = CharacterFilter.filter(buffer[0]);

                // 只在识别结果个数落在缓冲区范围内时读取分数
                if ((count < 0) || (count >= 20)) {
                    ;
                } else {
                    // E.g. a count of 3 reads buffer[3]; a count of -1 or 20 leaves the score
                    // unchanged.
                    actionBean.hanwangScore = buffer[count];
                }
            }

            // The recogniser instance is released on every path, even when it was not available.
            HWReg.instanceDestroy();
            // The library entry is keyed by entryName, which links the stored shape to the
            // database row; the library is saved before the row is inserted.
            mLibrary.addGesture(actionBean.entryName, gesture);
            mLibrary.save();
            saveActionBean(context, actionBean, insert);
        }

    }

    /**
     * The statement must have six placeholders, bound in the order entry name, action type, score,
     * code, tag, info; the score and code are bound as integers.
     */
    private static void saveActionBean(Context context, GestureInfo actionBean,
            SQLiteStatement insert) {
        insert.clearBindings();
        insert.bindString(1, actionBean.entryName);
        insert.bindLong(2, actionBean.actionType);
        insert.bindLong(3, actionBean.hanwangScore);
        insert.bindLong(4, actionBean.hanwangCode);
        insert.bindString(5, actionBean.keyTag);
        insert.bindString(6, actionBean.keyInfo);
        insert.executeInsert();
    }

    /**
     * 获得应用activity名称
     *
     * @param context     上下文
     * @param packageName 包名
     * @return 应用activity名称
     */
    public static String getActivityName(Context context, String packageName) {
        // Returns the launch activity's class name, or null when the package has no launch intent
        // (calling getComponent on the null intent throws and is caught) or when the activity
        // lookup fails.
        String activityName = null;
        try {
            PackageManager mPm = context.getPackageManager();
            Intent intent = mPm.getLaunchIntentForPackage(packageName);
            ActivityInfo activityInfo = mPm.getActivityInfo(intent.getComponent(), 0);
            if (null != activityInfo) {
                activityName = activityInfo.name;

            }
        } catch (Exception e) {
        }

        return activityName;
    }

    public static void upgradeBlackDb() {
        
    }

}
