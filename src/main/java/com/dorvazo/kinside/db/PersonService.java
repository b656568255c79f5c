/*
 * Declares a delete and three list reads on the person table.
 */
package com.dorvazo.kinside.db;

import java.util.List;
import java.util.Map;

/**
 * person表（待上报的订单）的操作
 */
public interface PersonService {
	public boolean deletePerson(Object[] obj);

	public String list(String[] obj);

	public String list1(String[] obj);

	public List<Map<String, String>> listPersonMaps(String[] obj);
}
