package com.alrolix.fm.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alrolix.fm.beans.AppConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The app's database: the file kinds (app_config), the service status values (app_status,
 * expiry_status, file_index), the conversions done, and the file index used by search.
 */
public class DBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "filemanager.db";

	public DBHelper(Context context) {
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS app_config (name TEXT PRIMARY KEY, value TEXT, res_id TEXT, convert_to TEXT, api TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS service_status (name TEXT PRIMARY KEY, value TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS conversions (done_at INTEGER)");
		db.execSQL("CREATE TABLE IF NOT EXISTS file_index (name TEXT, path TEXT, UNIQUE (name, path))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void insertAppConfig(String name, String value, String resId) {
		insertAppConfig(name, value, resId, "", "");
	}

	public void insertAppConfig(String name, String value, String resId, String convertTo) {
		insertAppConfig(name, value, resId, convertTo, "");
	}

	public void insertAppConfig(String name, String value, String resId, String convertTo, String api) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("value", value);
		cv.put("res_id", resId);
		cv.put("convert_to", convertTo);
		cv.put("api", api);
		getWritableDatabase().insertWithOnConflict("app_config", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public HashMap<String, AppConfig> getAppConfig() {
		HashMap<String, AppConfig> map = new HashMap<String, AppConfig>();
		Cursor c = getReadableDatabase().rawQuery("SELECT name, value, res_id, api FROM app_config", null);
		while (c.moveToNext())
			map.put(c.getString(0), new AppConfig(c.getString(0), c.getString(1), c.getString(2), c.getString(3)));
		c.close();
		return map;
	}

	public void addServiceStatus(String name, String value) {
		updateServiceStatus(name, value);
	}

	public void updateServiceStatus(String name, String value) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("value", value);
		getWritableDatabase().insertWithOnConflict("service_status", null, cv, SQLiteDatabase.CONFLICT_REPLACE);
	}

	/** The value stored under name, or "" when there is none. */
	public String getServiceStatus(String name) {
		Cursor c = getReadableDatabase().rawQuery("SELECT value FROM service_status WHERE name = ?", new String[] { name });
		String value = c.moveToFirst() ? c.getString(0) : "";
		c.close();
		return value;
	}

	/** How many conversions have been done. */
	public int getCount() {
		Cursor c = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM conversions", null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	public void increaseCount() {
		ContentValues cv = new ContentValues();
		cv.put("done_at", System.currentTimeMillis());
		getWritableDatabase().insert("conversions", null, cv);
	}

	/** Indexes the file name in the folder parentPath; an entry already indexed is kept once. */
	public void addIndex(String name, String parentPath) {
		ContentValues cv = new ContentValues();
		cv.put("name", name);
		cv.put("path", parentPath);
		getWritableDatabase().insertWithOnConflict("file_index", null, cv, SQLiteDatabase.CONFLICT_IGNORE);
	}

	/** Removes the entry name in parentPath and, for a folder, everything indexed below it. */
	public void removeIndex(String name, String parentPath) {
		String full = parentPath + File.separator + name;
		getWritableDatabase().delete("file_index", "(name = ? AND path = ?) OR path = ? OR path LIKE ?",
				new String[] { name, parentPath, full, full + File.separator + "%" });
	}

	/** Full paths of the indexed files and folders whose names contain query, ignoring case. */
	public ArrayList<String> getIndex(String query) {
		ArrayList<String> list = new ArrayList<String>();
		Cursor c = getReadableDatabase().rawQuery("SELECT path, name FROM file_index WHERE name LIKE ?",
				new String[] { "%" + query + "%" });
		while (c.moveToNext())
			list.add(c.getString(0) + File.separator + c.getString(1));
		c.close();
		return list;
	}
}
