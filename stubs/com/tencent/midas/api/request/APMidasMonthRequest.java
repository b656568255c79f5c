// Stand-in for the Tencent Midas payment SDK (a monthly-service payment).
package com.tencent.midas.api.request;

public class APMidasMonthRequest extends APMidasBaseRequest {
	public String serviceCode;
	public String serviceName;
}
