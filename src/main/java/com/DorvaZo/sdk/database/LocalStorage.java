/*
 * init must run first, because the other methods use the helper it builds. All tables share one
 * database file at version 1, so the helper's create and upgrade hooks do nothing and a table
 * appears only through init. Each call opens the database through the helper.
 */
package com.DorvaZo.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Key/value store kept in an SQLite database, one table per name given to init, so the values
 * survive restarts of the game. A missing key reads as "".
 */
public class LocalStorage {

	private static final String DB_NAME = "localstorage.db";

	private SQLiteOpenHelper mHelper;
	private String mTable;

	public void init(Context context, String table) {
		mTable = table;
		mHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
		// The table name is joined into the SQL text rather than bound, so it must be a valid SQL
		// identifier.
		mHelper.getWritableDatabase().execSQL("CREATE TABLE IF NOT EXISTS " + mTable
				+ " (key TEXT PRIMARY KEY, value TEXT)");
	}

	public String getItem(String key) {
		Cursor cursor = mHelper.getReadableDatabase().query(mTable, new String[] { "value" }, "key = ?",
				new String[] { key }, null, null, null);
		try {
			// A missing row gives "", so a missing key and a stored empty string read the same; a
			// stored null comes back as null.
			return cursor.moveToFirst() ? cursor.getString(0) : "";
		} finally {
			cursor.close();
		}
	}

	public void setItem(String key, String value) {
		ContentValues values = new ContentValues();
		values.put("key", key);
		values.put("value", value);
		// Replacing on the key primary key turns this into an upsert: setting "a" twice keeps only
		// the last value.
		mHelper.getWritableDatabase().insertWithOnConflict(mTable, null, values, SQLiteDatabase.CONFLICT_REPLACE);
	}

	public void removeItem(String key) {
		// Removing a key that is absent changes nothing.
		mHelper.getWritableDatabase().delete(mTable, "key = ?", new String[] { key });
	}
}
