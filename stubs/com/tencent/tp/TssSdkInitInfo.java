// Stand-in for the Tencent Tss anti-cheat SDK (init info).
package com.tencent.tp;

public class TssSdkInitInfo {
	public int game_id;
}
