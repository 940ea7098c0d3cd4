/*
 * Creates and seeds the black-gesture SQLite database the first time it is opened: an action table
 * filled with five fixed gesture actions, and a setting table with one default row. Creation runs
 * in one transaction, so if any step throws, the exception is printed and all table work is rolled
 * back. Observers of the action and setting URIs are notified after creation whether or not it
 * succeeded. Seeding the setting table also writes "0" to a touch-panel proc file.
 */
package com.oppo.gesture.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.oppo.gesture.constant.Constants;
import com.oppo.gesture.database.GestureInfo;

import java.io.File;
import java.io.FileOutputStream;

public class BlackActionSQLiteHelper extends SQLiteOpenHelper {

    public static final String BLACKDATABASENAME = "blackactionDatebase.db";

    private static final int VERSION = 1;

    private static final String BLACK_ACTION_TABLE = "action";

    private static final String SETTING_TABLE = "setting";

    /**
     * Kept only to reach the content resolver that sends the change notifications.
     */
    private Context mContext;

    public BlackActionSQLiteHelper(Context context) {
        super(context, BLACKDATABASENAME, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            createBlackActionTable(db);
            initBlackActionTable(db);
            initSettingTable(db);
            // Reached only if all three steps succeed; endTransaction then commits, and otherwise
            // it rolls back.
            db.setTransactionSuccessful();
        } catch (Exception e) {
           e.printStackTrace();
        } finally {
            db.endTransaction();
        }
        // 通知数据可用
        mContext.getContentResolver().notifyChange(Constants.BLACK_ACTION_URI, null);
        mContext.getContentResolver().notifyChange(Constants.SETTING_BLACK_URI, null);
     }

    /**
     * With VERSION at 1 and this method empty, an existing database keeps the schema that onCreate
     * built.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        
    }

    private void createBlackActionTable(SQLiteDatabase db) {
        StringBuffer actionBuffer = new StringBuffer("");
        actionBuffer.append("create table ").append(BLACK_ACTION_TABLE).append(" (entry_name text,")
                .append("action_type integer,").append("key_tag text,").append("key_info text)");
        db.execSQL(actionBuffer.toString());
    }

    private void initBlackActionTable(SQLiteDatabase db) {
        // One statement is compiled and reused for all five rows; its four placeholders follow the
        // column order of the action table.
        SQLiteStatement insert = db.compileStatement("INSERT INTO " + BLACK_ACTION_TABLE
                + "(entry_name, action_type, key_tag, key_info) VALUES(?, ?, ?, ?)");

        // 亮屏
        GestureInfo screenOnBean = DataBaseUtils.getScreenOnBlackActionBean();
        saveBlackActionBean(screenOnBean, insert);

        // 开启摄像
        GestureInfo cameraBlackActionBean = DataBaseUtils.getCameraBlackActionBean();
        saveBlackActionBean(cameraBlackActionBean, insert);

        // 开启音乐
        GestureInfo musicStartBlackActionBean = DataBaseUtils.getMusicStartBlackActionBean();
        saveBlackActionBean(musicStartBlackActionBean, insert);

        // 上一首
        GestureInfo musicPreviousBlackActionBean = DataBaseUtils.getMusicPreviousBlackActionBean();
        saveBlackActionBean(musicPreviousBlackActionBean, insert);

        // 下一首
        GestureInfo musicNextkActionBean = DataBaseUtils.getMusicNextBlackActionBean();
        saveBlackActionBean(musicNextkActionBean, insert);
        
        // Closed once all rows are inserted, so saveBlackActionBean cannot be given this statement
        // afterwards.
        insert.close();
    }

    /**
     * A null bean is skipped; otherwise the bindings are cleared and all four values are bound
     * again before each insert.
     */
    private void saveBlackActionBean(GestureInfo actionBean, SQLiteStatement insert){
        if(actionBean != null) {
            insert.clearBindings();
            insert.bindString(1, actionBean.entryName);
            insert.bindLong(2, actionBean.actionType);
            insert.bindString(3, actionBean.keyTag);
            insert.bindString(4, actionBean.keyInfo);
            insert.executeInsert();
        }
    }

    private void initSettingTable(SQLiteDatabase db) {
        StringBuffer setBuffer = new StringBuffer("create table ");
        setBuffer.append(SETTING_TABLE).append(" (id integer primary key autoincrement,")
                .append("open_type integer,").append("select_type integer)");

        String sql = setBuffer.toString();
        db.execSQL(sql);

        // The finished statement inserts the single row (1, 0, 1): id 1, open_type 0, select_type
        // 1.
        StringBuffer blackGestureBuffer = new StringBuffer(
                "insert into setting (id,open_type,select_type) values (");
        blackGestureBuffer.append(1);
        blackGestureBuffer.append(",0,1)");
        // 默认关闭触摸屏双击
        writeSDFile("/proc/touchpanel/double_tap_enable", "0");
        db.execSQL(blackGestureBuffer.toString());
    }
    /**
     * Writes the string's bytes to the path from the start of the file; any failure, including a
     * missing or unwritable file, is ignored, and the stream is closed only if it was opened.
     */
    private void writeSDFile(String fileName, String write_str){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(new File(fileName));
            // getBytes uses the platform default charset.
            byte[] bytes = write_str.getBytes();
            fos.write(bytes);
        } catch (Exception e) {
        } finally{
            if(fos!=null){
                try {
                    fos.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
