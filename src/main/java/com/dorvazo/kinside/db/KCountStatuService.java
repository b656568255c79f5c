package com.dorvazo.kinside.db;

import java.util.List;
import java.util.Map;

/**
 * Kstatus表的操作
 */
public interface KCountStatuService {
	public boolean addPersion(Object[] args);

	public boolean deletePerson(Object[] args);

	public boolean updatePerson(Object[] args);

	public Map<String, String> viewPerson(String[] args);

	public List<Map<String, String>> listPersonMaps(String[] args);
}
