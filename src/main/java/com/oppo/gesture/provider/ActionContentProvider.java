/*
 * Serves gesture data through a content provider that routes each request by its URI: a URI
 * containing "/black/" uses the black-gesture database, any other the custom-gesture one, and the
 * last path segment names the table. The segment "setting_sharepreference" is answered from shared
 * preferences instead of SQL, for both query and update. Every SQL path first confirms that the
 * table exists in sqlite_master, so an unknown name fails before any statement runs. onCreate must
 * run before any request, because it builds both helpers and seeds the three default switches the
 * first time.
 */
package com.oppo.gesture.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

public class ActionContentProvider extends ContentProvider {

    /**
     * Built in onCreate, and rebuilt when the update retry path calls onCreate again.
     */
    BlackActionSQLiteHelper mBlackDbHelper;

    CommActionSQLiteHelper mCommDbHelper;

    @Override
    public boolean onCreate() {
        mBlackDbHelper = new BlackActionSQLiteHelper(getContext());
        mCommDbHelper = new CommActionSQLiteHelper(getContext());
         //创建双击亮屏手势和其他手势默认值
        if(!DefaultBlackGestureSetting.hasDefaultGestureSettings(getContext())){
            ContentValues cv = new ContentValues();
            cv.put(DefaultBlackGestureSetting.GESTURE_DOUBLE_TOUCH, false);
            cv.put(DefaultBlackGestureSetting.GESTURE_0, false);
            cv.put(DefaultBlackGestureSetting.GESTURE_MUSIC, false);
            DefaultBlackGestureSetting.setSharePreferenceValues(getContext(), cv);
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        String tableName = uri.getLastPathSegment();
        SQLiteDatabase database = getDatabase(uri);
        Cursor cur = null;
        if("setting_sharepreference".equals(tableName)){
            boolean[] gestureSwitchs = DefaultBlackGestureSetting.getDefaultGestureSwitch(getContext());
            MatrixCursor cursor = new MatrixCursor(new String[]{"onoff1","onoff2","onoff3"});
            cur = cursor;
            MatrixCursor.RowBuilder row = cursor.newRow();
            // Each switch maps to 1 when on and -1 when off, in the order double touch, gesture_0,
            // music; e.g. {true, false, true} yields the row 1, -1, 1.
            row.add(gestureSwitchs[0]?1:-1);
            row.add(gestureSwitchs[1]?1:-1);
            row.add(gestureSwitchs[2]?1:-1);
        }else{
            checkTable(database, tableName);
            SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
            builder.setTables(tableName);
            // Strict mode makes the builder check the selection clause before running the query.
            builder.setStrict(true);
            cur = builder.query(database, projection, selection, selectionArgs, null, null, sortOrder);
        }
        return cur;
    }

    /** A URI with "/black/" goes to the black gesture database, any other to the custom gestures. */
    private SQLiteDatabase getDatabase(Uri uri) {
        if (uri.toString().contains("/black/")) {
            return mBlackDbHelper.getWritableDatabase();
        }
        return mCommDbHelper.getWritableDatabase();
    }

    /**
     * Throws IllegalArgumentException when the name is null or no table of that name exists; the
     * name is bound as a query argument rather than joined into the SQL text.
     */
    private static void checkTable(SQLiteDatabase db, String name) {
        boolean exists = false;
        if (name != null) {
            Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type='table' AND name=?",
                    new String[]{name});
            try {
                exists = c.moveToFirst();
            } finally {
                c.close();
            }
        }
        if (!exists) {
            throw new IllegalArgumentException("Unknown table: " + name);
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = uri.getLastPathSegment();
        SQLiteDatabase db = getDatabase(uri);
        long location;
        // A missing table is reported as row id -1 instead of being thrown; SQLiteDatabase.insert
        // also returns -1 when its own insert fails.
        try {
            checkTable(db, table);
            location = db.insert(table, null, values);
        } catch (IllegalArgumentException e) {
            location = -1;
        }
        // The returned URI is the request URI with the row id appended, e.g. uri + "/5" for row 5,
        // or uri + "/-1" on failure.
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(uri.toString()).append("/").append(location);
        return Uri.parse(strBuffer.toString());
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String tableName = uri.getLastPathSegment();
        SQLiteDatabase database = getDatabase(uri);
        // Unlike insert, an unknown table here throws to the caller.
        checkTable(database, tableName);
        int number = database.delete(tableName, selection, selectionArgs);
        return number;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String tableName = uri.getLastPathSegment();
        SQLiteDatabase database = getDatabase(uri);
        int i = -1;
        if("setting_sharepreference".equals(tableName)){
            // Returns the number of values written when the commit succeeds, else -1; every value
            // must be a Boolean.
            i = DefaultBlackGestureSetting.setSharePreferenceValues(getContext(), values)?values.size():-1;
        }else{
            checkTable(database, tableName);
            try {
                i = database.update(tableName, values, selection, selectionArgs);
            } catch (Exception e) {
                mBlackDbHelper.close();
                mCommDbHelper.close();
                onCreate();
                SQLiteDatabase db = getDatabase(uri);
                i = db.update(tableName, values, selection, selectionArgs);
            }
        }
        return i;
    }
}
