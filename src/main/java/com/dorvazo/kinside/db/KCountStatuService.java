/*
 * Declares insert, delete, update, single-row and list operations on the Kstatus table, with bound
 * arguments passed as arrays.
 */
package com.dorvazo.kinside.db;

import java.util.List;
import java.util.Map;

/**
 * Kstatus表的操作
 */
public interface KCountStatuService {
	public boolean addStatus(Object[] args);

	public boolean deleteStatus(Object[] args);

	public boolean updateStatus(Object[] args);

	public Map<String, String> viewStatus(String[] args);

	public List<Map<String, String>> listStatusMaps(String[] args);
}
