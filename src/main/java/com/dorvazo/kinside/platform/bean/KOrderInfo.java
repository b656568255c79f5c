/*
 * Holds one order as four strings, an inner order ID, a platform order ID, custom fields and a
 * status, set once by the constructor and afterwards only read.
 */
package com.dorvazo.kinside.platform.bean;

public class KOrderInfo {
	/**
	 * These empty-string initializers are always replaced by the constructor arguments, so a null
	 * argument stays null.
	 */
	private String innerOrderID = "";
	private String platformOrderID = "";
	private String customFields = "";
	private String status = "";

	public KOrderInfo(String innerOrderID, String platformOrderID,
			String customFields, String status) {
		super();
		this.innerOrderID = innerOrderID;
		this.platformOrderID = platformOrderID;
		this.customFields = customFields;
		this.status = status;
	}

	public String getCustomFields() {
		return customFields;
	}

	/**
	 * Returns innerOrderID; no getter carries the inner name.
	 */
	public String getOrderID() {
		return innerOrderID;
	}

	public String getPlatformOrderID() {
		return platformOrderID;
	}

	public String getStatus() {
		return status;
	}

	@Override
	public String toString() {
		return "KOrderInfo [status=" + status + "orderID=" + innerOrderID
				+ "platformOrderID=" + platformOrderID + ", customFields="
				+ customFields + "]";
	}

}
