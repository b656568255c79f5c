/*
 * Creates and opens the app's SQLite database holding four tables, and offers two package-level
 * helpers for it. onCreate builds the tables only when the database file is first created at
 * version 1; onUpgrade changes nothing. exec runs one parameterised write and listMaps runs a raw
 * query into a list of string maps. Each helper opens the database, does its work, closes it, and
 * turns any exception into false or an empty list instead of throwing.
 */
package com.dorvazo.kinside.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DBOpenHelper extends SQLiteOpenHelper {

	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade instead of onCreate on existing
	 * databases, and onUpgrade alters no tables.
	 */
	private static int version = 1;
    private static String name = "Kinside.db";
    public DBOpenHelper(Context context) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "create table person("
				+ "id integer primary key autoincrement,"
				+ "corder varchar(64),"
				+ "number varchar(8))";
		// SQLite does not enforce varchar lengths, so these sizes do not truncate stored text.
		db.execSQL(sql);
		String sql2 = "create table Khealth("
				+ "id integer primary key autoincrement,"
				+ "dsend varchar(8),"
				+ "dfail varchar(8),"
				+ "gsend varchar(8),"
				+ "gfail varchar(8),"
				+ "asend varchar(8),"
				+ "afail varchar(8),"
				+ "await varchar(8),"
				+ "alost varchar(8),"
				+ "csend varchar(8),"
				+ "cfail varchar(8),"
				+ "nsend varchar(8),"
				+ "nfail varchar(8),"
				+ "nwait varchar(8),"
				+ "nlost varchar(8),"
				+ "ctimestart varchar(8),"
				+ "ctimeend varchar(8))";
		db.execSQL(sql2);
		
		String sql3 = "create table Knetwork("
				+ "id integer primary key autoincrement,"
				+ "type varchar(8),"
				+ "count int,"
				+ "info varchar(50000))";
		db.execSQL(sql3);
		
		String sql4 = "create table Kstatus("
				+ "id integer primary key autoincrement,"
				+ "kid varchar(128),"
				+ "channel varchar(128), "
				+ "pakgever varchar(256),"
				+ "kstatus int,"
				+ "kcount int)";
		db.execSQL(sql4);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	/**
	 * Runs one statement with its values as parameters; false when it fails.
	 */
	boolean exec(String sql, Object[] args) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = getWritableDatabase();
			// args bind to the ? placeholders in order; sql must be a single statement.
			db.execSQL(sql, args);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closing after every call means each call reopens the database.
			if (db != null)
				db.close();
		}
		return result;
	}

	/**
	 * Each row of the query as column name to value ("" for null); empty when it fails.
	 */
	List<Map<String, String>> listMaps(String sql) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = getReadableDatabase();
			// No bind arguments, so any values must already be written into sql by the caller.
			Cursor cursor = db.rawQuery(sql, null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					// getString returns numeric columns as text, e.g. a count of 3 becomes "3".
					String value = cursor.getString(i);
					// Null turns into "", so callers cannot tell null from an empty string; with
					// duplicate column names, as in a join, the later column overwrites the
					// earlier one.
					map.put(cursor.getColumnName(i), value == null ? "" : value);
				}
				result.add(map);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

}
