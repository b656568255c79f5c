package com.dorvazo.kinside.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Like the other DAOs, each method opens the database, runs one statement and closes it; failures
 * come back as false or an empty list.
 */
public class KHealthDAO implements KHealthService {

	private DBOpenHelper helper = null;

	public KHealthDAO(Context context) {
		helper = new DBOpenHelper(context);
	}

	/**
	 * args: dsend, dfail, gsend, gfail, asend, afail, await, alost, csend, cfail, nsend, nfail,
	 * nwait, nlost, ctimestart, ctimeend.
	 */
	@Override
	public boolean addHealth(Object[] args) {
		return exec("insert into Khealth(dsend,dfail,gsend,gfail,asend,afail,await,alost,csend,cfail,nsend,nfail,nwait,nlost,ctimestart,ctimeend)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
	}

	/**
	 * Every row of Khealth; callers pass null for sql.
	 */
	@Override
	public List<Map<String, String>> listHealthMaps(String sql) {
		List<Map<String, String>> result = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = null;
		try {
			db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select * from Khealth", null);
			int columnCount = cursor.getColumnCount();
			while (cursor.moveToNext()) {
				Map<String, String> map = new HashMap<String, String>();
				for (int i = 0; i < columnCount; i++) {
					String value = cursor.getString(i);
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

	@Override
	public boolean updateHealth(Object[] args) {
		return exec("update Khealth set dsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateDfail(Object[] args) {
		return exec("update Khealth set dfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateGsend(Object[] args) {
		return exec("update Khealth set gsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateGfail(Object[] args) {
		return exec("update Khealth set gfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateAsend(Object[] args) {
		return exec("update Khealth set asend = ? where id = ? ", args);
	}

	@Override
	public boolean updateAfail(Object[] args) {
		return exec("update Khealth set afail = ? where id = ? ", args);
	}

	@Override
	public boolean updateAwait(Object[] args) {
		return exec("update Khealth set await = ? where id = ? ", args);
	}

	@Override
	public boolean updateAlost(Object[] args) {
		return exec("update Khealth set alost = ? where id = ? ", args);
	}

	@Override
	public boolean updateCsend(Object[] args) {
		return exec("update Khealth set csend = ? where id = ? ", args);
	}

	@Override
	public boolean updateCfail(Object[] args) {
		return exec("update Khealth set cfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateNsend(Object[] args) {
		return exec("update Khealth set nsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateNfail(Object[] args) {
		return exec("update Khealth set nfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateNwait(Object[] args) {
		return exec("update Khealth set nwait = ? where id = ? ", args);
	}

	@Override
	public boolean updateNlost(Object[] args) {
		return exec("update Khealth set nlost = ? where id = ? ", args);
	}

	@Override
	public boolean updateCtimeend(Object[] args) {
		return exec("update Khealth set ctimeend = ? where id = ? ", args);
	}

	private boolean exec(String sql, Object[] args) {
		boolean result = false;
		SQLiteDatabase db = null;
		try {
			db = helper.getWritableDatabase();
			db.execSQL(sql, args);
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null)
				db.close();
		}
		return result;
	}
}
