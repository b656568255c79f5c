// Stand-in for the Tencent Midas payment SDK (what every payment request carries).
package com.tencent.midas.api.request;

/**
 * Plain public fields only; extendInfo and mpInfo start as empty objects, never null.
 */
public class APMidasBaseRequest {
	public String offerId;
	public String openId;
	public String openKey;
	public String sessionId;
	public String sessionType;
	public String zoneId;
	public String pf;
	public String pfKey;
	public String acctType;
	public String saveValue;
	public boolean isCanChange;
	public int resId;
	public ExtendInfo extendInfo = new ExtendInfo();
	public MPInfo mpInfo = new MPInfo();

	public static class ExtendInfo {
		public String unit;
	}

	public static class MPInfo {
		public String discountType;
		public String discountUrl;
	}
}
