// Stand-in for the Tencent Midas payment SDK (a payment answer).
package com.tencent.midas.api;

public class APMidasResponse {
	public int resultCode;
	public String resultMsg = "";
	public int payChannel;
	public int payState;
	public int provideState;
	public int realSaveNum;
	public String extendInfo = "";
}
