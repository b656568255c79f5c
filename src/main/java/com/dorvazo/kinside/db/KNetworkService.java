/*
 * Declares the Knetwork queue operations: add, delete, update the try count, list pending rows,
 * and count waiting or lost rows.
 */
package com.dorvazo.kinside.db;

import java.util.List;
import java.util.Map;

/**
 * Knetwork表（待发送的统计数据）的操作
 */
public interface KNetworkService {
	public boolean addNetwork(Object[] args);

	public boolean deleteNetwork(Object[] args);

	public boolean updateNetwork(Object[] args);

	public List<Map<String, String>> listNetworkMaps(String sql);

	public String countWaiting(String sql);

	public String countLost(String sql);
}
