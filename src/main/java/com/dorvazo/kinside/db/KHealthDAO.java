/*
 * Stores the statistics health counters in the Khealth table through DBOpenHelper. It offers one
 * insert with all sixteen columns, a full list, and one update per counter column. Every update
 * binds the new value first and the row id second, so a caller needs the row's id from
 * listHealthMaps before it changes a counter.
 */
package com.dorvazo.kinside.db;

import android.content.Context;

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
		// args must hold sixteen values in exactly this column order, because the placeholders are
		// bound by position.
		return helper.exec("insert into Khealth(dsend,dfail,gsend,gfail,asend,afail,await,alost,csend,cfail,nsend,nfail,nwait,nlost,ctimestart,ctimeend)"
				+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", args);
	}

	/**
	 * Every row of Khealth; callers pass null for sql.
	 */
	@Override
	public List<Map<String, String>> listHealthMaps(String sql) {
		// The query is fixed, so the sql argument has no effect.
		return helper.listMaps("select * from Khealth");
	}

	@Override
	public boolean updateHealth(Object[] args) {
		// Sets the dsend column: args are the new dsend value, then the row id.
		return helper.exec("update Khealth set dsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateDfail(Object[] args) {
		// Example: {3, 1} sets dfail to 3 in the row whose id is 1; the other updaters work the
		// same way on their own column.
		return helper.exec("update Khealth set dfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateGsend(Object[] args) {
		return helper.exec("update Khealth set gsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateGfail(Object[] args) {
		return helper.exec("update Khealth set gfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateAsend(Object[] args) {
		return helper.exec("update Khealth set asend = ? where id = ? ", args);
	}

	@Override
	public boolean updateAfail(Object[] args) {
		return helper.exec("update Khealth set afail = ? where id = ? ", args);
	}

	@Override
	public boolean updateAwait(Object[] args) {
		return helper.exec("update Khealth set await = ? where id = ? ", args);
	}

	@Override
	public boolean updateAlost(Object[] args) {
		return helper.exec("update Khealth set alost = ? where id = ? ", args);
	}

	@Override
	public boolean updateCsend(Object[] args) {
		return helper.exec("update Khealth set csend = ? where id = ? ", args);
	}

	@Override
	public boolean updateCfail(Object[] args) {
		return helper.exec("update Khealth set cfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateNsend(Object[] args) {
		return helper.exec("update Khealth set nsend = ? where id = ? ", args);
	}

	@Override
	public boolean updateNfail(Object[] args) {
		return helper.exec("update Khealth set nfail = ? where id = ? ", args);
	}

	@Override
	public boolean updateNwait(Object[] args) {
		return helper.exec("update Khealth set nwait = ? where id = ? ", args);
	}

	@Override
	public boolean updateNlost(Object[] args) {
		return helper.exec("update Khealth set nlost = ? where id = ? ", args);
	}

	@Override
	public boolean updateCtimeend(Object[] args) {
		// Only ctimeend has an updater; ctimestart is written once, by addHealth.
		return helper.exec("update Khealth set ctimeend = ? where id = ? ", args);
	}
}
