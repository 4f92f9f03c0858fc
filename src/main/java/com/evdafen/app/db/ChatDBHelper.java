/*
 * Creates the SQLite database that stores chat messages in a single server_chat table, and caches
 * a helper in a static field so callers such as ChatDao share one instance. The static getters
 * open the database through that cached helper.
 */
package com.evdafen.app.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "js_chat.db";
	public static ChatDBHelper mDbHelper = null;

	public ChatDBHelper(Context context) {
		// Schema version 1; because onUpgrade is empty, raising this number would leave the
		// existing table unchanged.
		super(context, DB_NAME, null, 1);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE IF NOT EXISTS server_chat(" + "_id INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "name VARCHAR(10), " + "time VARCHAR(10), " + "content VARCHAR(60),"
				+ "isComMsg INTEGER)";
		db.execSQL(sql);
	}

	public synchronized static ChatDBHelper getInstance(Context context) {

		if (mDbHelper == null) {
			mDbHelper = new ChatDBHelper(context);
		}

		return mDbHelper;
	}

	public static SQLiteDatabase getReadableDatabase(Context context)
			throws SQLException {
		return getInstance(context).getReadableDatabase();
	}

	public static SQLiteDatabase getWritableDatabase(Context context)
			throws SQLException {
		return getInstance(context).getWritableDatabase();
	}

}
