/*
 * Declares the Khealth operations: insert a full row of counters, list all rows, and set one
 * column per method. The prefixes d, g, a, c and n each have send and fail columns, and a and n
 * also have wait and lost.
 */
package com.dorvazo.kinside.db;

import java.util.List;
import java.util.Map;

/**
 * Khealth表（统计上报的健康计数）的操作；update*的参数依次为新值和行id
 */
public interface KHealthService {
	public boolean addHealth(Object[] args);

	public List<Map<String, String>> listHealthMaps(String sql);

	public boolean updateHealth(Object[] args);

	public boolean updateDfail(Object[] args);

	public boolean updateGsend(Object[] args);

	public boolean updateGfail(Object[] args);

	public boolean updateAsend(Object[] args);

	public boolean updateAfail(Object[] args);

	public boolean updateAwait(Object[] args);

	public boolean updateAlost(Object[] args);

	public boolean updateCsend(Object[] args);

	public boolean updateCfail(Object[] args);

	public boolean updateNsend(Object[] args);

	public boolean updateNfail(Object[] args);

	public boolean updateNwait(Object[] args);

	public boolean updateNlost(Object[] args);

	public boolean updateCtimeend(Object[] args);
}
