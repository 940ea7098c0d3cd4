/*
 * Creates the custom-gesture database on its first open. onCreate builds the single action table,
 * seeds three rows through one shared compiled INSERT, and then notifies observers of
 * Constants.COMM_ACTION_URI so they see the seeded rows. VERSION stays 1 and onUpgrade does
 * nothing, so onCreate, and with it any schema change here, reaches only a database that does not
 * yet exist.
 */
package com.oppo.gesture.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.oppo.gesture.constant.Constants;

/**
 * The custom gestures behind Constants.COMM_ACTION_URI: the gestures other apps add and recognize
 * through MainDealAcitvity, with their actions and handwriting scores. Seeded with the camera,
 * flashlight and Weixin gestures.
 */
public class CommActionSQLiteHelper extends SQLiteOpenHelper {

    public static final String COMMDATABASENAME = "commactionDatebase.db";

    private static final int VERSION = 1;

    private static final String COMM_ACTION_TABLE = "action";

    private Context mContext;

    /**
     * The context is kept because onCreate runs later, on the first database open, and needs it
     * for the seed helpers and the content resolver.
     */
    public CommActionSQLiteHelper(Context context) {
        super(context, COMMDATABASENAME, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuffer actionBuffer = new StringBuffer("create table ");
        // The seeded rows fill six of these eight columns, so order_main and order_aid stay null
        // for them.
        actionBuffer.append(COMM_ACTION_TABLE).append(" (entry_name text,")
                .append("action_type integer,").append("key_tag text,").append("key_info text,")
                .append("hanwang_score integer,").append("hangwang_code integer,")
                .append("order_main integer,").append("order_aid text)");
        db.execSQL(actionBuffer.toString());

        // Each DataBaseUtils helper binds its own values into this one statement, so they must
        // bind parameters 1 to 6 in this column order.
        SQLiteStatement insert = db.compileStatement("INSERT INTO " + COMM_ACTION_TABLE
                + "(entry_name, action_type, hanwang_score, hangwang_code, key_tag, key_info)"
                + " VALUES(?, ?, ?, ?, ?, ?)");
        DataBaseUtils.saveCameraActionBean(mContext, insert);
        DataBaseUtils.saveFlashLightActionBean(mContext, insert);
        DataBaseUtils.saveWeixinActionBean(mContext, insert);
        insert.close();
        mContext.getContentResolver().notifyChange(Constants.COMM_ACTION_URI, null);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
