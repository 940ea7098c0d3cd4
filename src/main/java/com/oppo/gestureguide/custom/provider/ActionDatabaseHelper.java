/*
 * Builds the database used for URIs without "/black/" the first time it is opened. It creates an
 * action table with no key and a setting table, seeds setting row 1 with open_type and select_type
 * both 1, and then hands the open database to GestureHelper.saveinitial.
 */
package com.oppo.gestureguide.custom.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oppo.gestureguide.custom.construct.GestureHelper;

public class ActionDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASENAME = "actionDatebase.db";
	/**
	 * Raising this calls onUpgrade, which does nothing, so existing tables would keep their
	 * current schema.
	 */
	private static final int VERSION = 1;
	private Context mContext;

	public ActionDatabaseHelper(Context context, String name) {
		super(context, name, null, VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		StringBuffer actionBuffer = new StringBuffer("");
		actionBuffer.append("create table action (")
				.append("entry_name text,").append("action_type integer,")
				.append("key_tag text,").append("key_info text)");
		String sql = actionBuffer.toString();
		db.execSQL(sql);
		StringBuffer setBuffer = new StringBuffer("");
		setBuffer.append("create table setting (")
				.append("id integer primary key autoincrement,")
				.append("open_type integer,").append("select_type integer)");
		sql = setBuffer.toString();
		db.execSQL(sql);
		StringBuffer insertBuffer = new StringBuffer("");
		insertBuffer
				.append("insert into setting (id,open_type,select_type) values (1,1,1)");
		sql = insertBuffer.toString();
		db.execSQL(sql);
		// With a null context, the tables and the setting row still exist but saveinitial is
		// skipped.
		if (mContext != null) {
			GestureHelper.saveinitial(mContext.getApplicationContext(), db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
