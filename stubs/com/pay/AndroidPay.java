// Stand-in for the Tencent pay plug-in's com.pay.AndroidPay: keeps whether it was released.
package com.pay;

public class AndroidPay {
	public static boolean destroyed;

	public static void Destory() {
		destroyed = true;
	}
}
