/*
 * Builds the database that URIs containing "/black/" reach. Its tables are the same as
 * ActionDatabaseHelper's, but the seeded setting row's open_type comes from the touch panel's
 * double-tap flag. After seeding, the database goes to BlackGestureHelper.saveinitial, and
 * observers of the setting and action URIs are notified. readState is called only from onCreate,
 * so the flag is read once, when the database is first created.
 */
package com.oppo.gestureguide.custom.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oppo.gestureguide.custom.construct.BlackGestureHelper;
import com.oppo.gestureguide.custom.database.BlackUriConstant;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;

public class BlackActionDatabaseHelper extends SQLiteOpenHelper {
	public static final String DATABASENAME = "blackactionDatebase.db";
	private static final int VERSION = 1;
	private Context mContext;

	public BlackActionDatabaseHelper(Context context, String name) {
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
		boolean tap=readState();
		// If the flag reads "1", the row is (1,1,1); if it reads anything else or cannot be read,
		// the row is (1,0,1).
		if(tap){
			insertBuffer
			.append("insert into setting (id,open_type,select_type) values (1,1,1)");
		}else{
			insertBuffer
			.append("insert into setting (id,open_type,select_type) values (1,0,1)");
		}
		sql = insertBuffer.toString();
		db.execSQL(sql);
		if (mContext != null) {
			BlackGestureHelper.saveinitial(mContext.getApplicationContext(), db);
		}
		// Notifying both URIs lets any cursors already watching them reload once the new tables
		// and initial rows exist.
		mContext.getContentResolver().notifyChange(BlackUriConstant.SETTING_URI, null);
		mContext.getContentResolver().notifyChange(BlackUriConstant.ACTION_URI, null);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	// reads the touch panel's double-tap flag; true only if it is "1"
	private static boolean readState() {
		boolean isEnabled = true;
		String path = "/proc/touchpanel/double_tap_enable";
		File file = new File(path);
		// Only the first byte is read, so a file starting with "1" counts as enabled whatever
		// follows it.
		byte[] readFlog = new byte[1];
		try {
			FileInputStream out = new FileInputStream(file);
			out.read(readFlog);
			out.close();
		} catch (IOException e) {
		}
		String str = EncodingUtils.getString(readFlog,
				"UTF-8");
		if (!"1".equals(str)) {
			isEnabled = false;
		}
		return isEnabled;
	}
	
	private static void writeSDFile(String path, String write_str) {
		File file = new File(path);
		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			byte[] bytes = write_str.getBytes();
			fos.write(bytes);
			fos.close();
		} catch (IOException e) {
		}
	}
}
