// Stand-in for the 91 SDK's purchase request (com.nd.commplatform.entry.NdBuyInfo); its fields are
// what the caller set.
package com.nd.commplatform.entry;

public class NdBuyInfo {

	public String serial;
	public String productId;
	public String productName;
	public double productPrice;
	public double productOrginalPrice;
	public int count;
	public String payDescription;

	public String getSerial() {
		return serial;
	}

	public void setSerial(String s) {
		serial = s;
	}

	public void setProductId(String id) {
		productId = id;
	}

	public void setProductName(String name) {
		productName = name;
	}

	public void setProductPrice(double price) {
		productPrice = price;
	}

	public void setProductOrginalPrice(double price) {
		productOrginalPrice = price;
	}

	public void setCount(int c) {
		count = c;
	}

	public void setPayDescription(String d) {
		payDescription = d;
	}
}
