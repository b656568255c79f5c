/*
 * Stores and reads rows of the Kstatus table that DBOpenHelper creates. addStatus, updateStatus
 * and deleteStatus write by row id, viewStatus reads one row by id into a column-name map, and
 * listStatusMaps reads every row. Each call opens its own connection, so the methods can run in
 * any order.
 */
package com.dorvazo.kinside.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each method opens the database, runs one statement, then closes it. Errors are not thrown; they
 * come back as false or an empty result.
 */
public class KCountStatusDAO implements KCountStatuService {

	/**
	 * The first getWritableDatabase or getReadableDatabase call creates Kinside.db and its tables
	 * if the file does not exist yet.
	 */
	private DBOpenHelper helper = null;

	public KCountStatusDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	@Override
	public boolean addStatus(Object[] args) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// args must hold five values in this order: kid, channel, pakgever, kstatus, kcount.
			db.execSQL("insert into Kstatus(kid,channel,pakgever,kstatus,kcount) values(?,?,?,?,?)", args);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public boolean deleteStatus(Object[] args) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// args holds just the row id. execSQL reports no row count, so deleting an id that
			// does not exist still returns true.
			db.execSQL("delete from Kstatus where id = ? ", args);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public boolean updateStatus(Object[] args) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			// args order is the new kstatus, the new kcount, then the row id.
			db.execSQL("update Kstatus set kstatus = ?, kcount = ? where id = ? ", args);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}

	@Override
	public Map<String, String> viewStatus(String[] args) {
		Map<String, String> result = new HashMap<String, String>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// args must hold exactly one id string. id is the primary key, so at most one row
			// matches. When none matches, the map stays empty, the same result as a failure.
			Cursor cursor = db.rawQuery(
					"select * from Kstatus where id = ? ", args); // 搜索语句
			int col_len = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				for (int i = 0; i < col_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					// Null columns become "", so callers never get null values. A null column and
					// a stored empty string look the same.
					if (cols_value == null) {
						cols_value = "";
					}
					result.put(cols_name, cols_value);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}
	
	@Override
	public List<Map<String, String>> listStatusMaps(String[] args) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			// This query has no placeholders, so args must be null or empty.
			Cursor cursor = db.rawQuery("select * from Kstatus", args);
			int col_len = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < col_len; i++) {
					String cols_name = cursor.getColumnName(i);
					String cols_value = cursor.getString(cursor
							.getColumnIndex(cols_name));
					if (cols_value == null) {
						cols_value = "";
					}
					map.put(cols_name, cols_value);
				}
				// Each row gets its own map. If reading fails partway, the catch keeps the rows
				// already added, and they are returned with no trace printed.
				result.add(map);
			}
		} catch (Exception e) {
		} finally {
			if (db != null)
				db.close();
		}
		 return result;
	}

}
