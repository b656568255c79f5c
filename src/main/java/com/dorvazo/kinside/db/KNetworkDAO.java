/*
 * Keeps the queue of statistics records in the Knetwork table. Rows are added, listed for sending,
 * given a new try count or deleted, and counted as waiting or lost. The limit 5 appears in three
 * queries and must stay the same in all of them, or a row could be counted in neither group or in
 * both.
 */
package com.dorvazo.kinside.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.List;
import java.util.Map;

/**
 * A Knetwork row is one record waiting to be sent: type, the number of tries (count) and the
 * payload (info). A row tried more than 5 times counts as lost and is no longer listed for sending.
 */
public class KNetworkDAO implements KNetworkService {

	private DBOpenHelper helper = null;

	public KNetworkDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * args: type, count, info.
	 */
	@Override
	public boolean addNetwork(Object[] args) {
		return helper.exec("insert into Knetwork(type,count,info) values(?,?,?)", args);
	}

	/**
	 * args: the row id.
	 */
	@Override
	public boolean deleteNetwork(Object[] args) {
		return helper.exec("delete from Knetwork where id = ? ", args);
	}

	/**
	 * args: the new count, then the row id.
	 */
	@Override
	public boolean updateNetwork(Object[] args) {
		return helper.exec("update Knetwork set count = ? where id = ? ", args);
	}

	/**
	 * Rows still to be sent; callers pass null for sql.
	 */
	@Override
	public List<Map<String, String>> listNetworkMaps(String sql) {
		// Example: a row with count 5 is still listed, and once its count becomes 6 it shows up
		// only in countLost.
		return helper.listMaps("select * from Knetwork where count <= 5");
	}

	/**
	 * Number of rows waiting to be sent.
	 */
	@Override
	public String countWaiting(String sql) {
		return count("select count(*) from Knetwork where count <= 5");
	}

	/**
	 * Number of lost rows.
	 */
	@Override
	public String countLost(String sql) {
		return count("select count(*) from Knetwork where count > 5");
	}

	/**
	 * Returns the first column of the first row as text, or null when the query fails or yields no
	 * row.
	 */
	private String count(String sql) {
		String result = null;
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToFirst()) {
				result = cursor.getString(0);
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closed in finally, so the database is released on errors too.
			if (db != null)
				db.close();
		}
		return result;
	}
}
