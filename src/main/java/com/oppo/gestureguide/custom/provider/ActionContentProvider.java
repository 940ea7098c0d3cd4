/*
 * Serves two SQLite databases through one content provider. If a URI's text contains "/black/", it
 * goes to the database built by BlackActionDatabaseHelper; every other URI goes to the one built
 * by ActionDatabaseHelper. Each operation first turns the URI's last segment into a table name,
 * then picks a database and passes the arguments straight to SQLiteDatabase. Both helpers are
 * created in onCreate, which therefore has to run before any other call.
 */
package com.oppo.gestureguide.custom.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class ActionContentProvider extends ContentProvider {
	private ActionDatabaseHelper mActiondbHelper;
	private BlackActionDatabaseHelper mBlackActiondbHelper;
	
	@Override
	public boolean onCreate() {
		mActiondbHelper = new ActionDatabaseHelper(getContext(),
				ActionDatabaseHelper.DATABASENAME);
		mBlackActiondbHelper = new BlackActionDatabaseHelper(getContext(),BlackActionDatabaseHelper.DATABASENAME);
		return true;
	}

	@Override
	public int delete(Uri uri, String where, String[] selectionArgs) {
		// The table name is checked before a database is opened, so an unknown URI throws without
		// touching either helper.
		String tableName = getTableName(uri);
		SQLiteDatabase database = mActiondbHelper.getWritableDatabase();
		// This is a substring test on the whole URI, so "/black/" anywhere in the path selects the
		// black database. Only the last segment chooses the table.
		if(uri.toString().contains("/black/")){
			database=mBlackActiondbHelper.getWritableDatabase();
		}
		int number = database.delete(tableName, where, selectionArgs);
		return number;
	}

	@Override
	public String getType(Uri uri) {
		// No MIME type is reported for any URI.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = getTableName(uri);
		SQLiteDatabase database = mActiondbHelper.getWritableDatabase();
		if(uri.toString().contains("/black/")){
			database=mBlackActiondbHelper.getWritableDatabase();
		}
		// SQLiteDatabase.insert returns -1 on failure, and that value is still appended to the
		// returned URI.
		long location = database.insert(table, null, values);
		StringBuffer strBuffer = new StringBuffer();
		// For example, a URI ending in "/action" with new row 5 comes back as the same URI plus
		// "/5".
		strBuffer.append(uri.toString()).append("/").append(location);
		return Uri.parse(strBuffer.toString());
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String tableName = getTableName(uri);
		SQLiteDatabase database = mActiondbHelper.getWritableDatabase();
		if(uri.toString().contains("/black/")){
			database=mBlackActiondbHelper.getWritableDatabase();
		}
		Cursor cur = database.query(tableName, projection, selection,
				selectionArgs, null, null, sortOrder);
		return cur;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String tableName = getTableName(uri);
		SQLiteDatabase database = mActiondbHelper.getWritableDatabase();
		if(uri.toString().contains("/black/")){
			database=mBlackActiondbHelper.getWritableDatabase();
		}
		int number = 0;
		try {
			number = database.update(tableName, values, selection,
					selectionArgs);
		} catch (Exception e) {
			// close and recreate the helpers and retry once
			mActiondbHelper.close();
			mBlackActiondbHelper.close();
			onCreate();
			database = mActiondbHelper.getWritableDatabase();
			if(uri.toString().contains("/black/")){
				database=mBlackActiondbHelper.getWritableDatabase();
			}
			// The retry is not guarded, so a second failure goes back to the caller.
			number = database.update(tableName, values, selection,
					selectionArgs);
		}
		return number;
	}

	/**
	 * The result is taken from the last path segment only. A URI ending in ".../black/setting"
	 * gives "setting", while one ending in ".../action/5" gives "5" and throws.
	 */
	private static String getTableName(Uri uri) {
		String table = uri.getLastPathSegment();
		if (!"action".equals(table) && !"setting".equals(table)) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return table;
	}
}
