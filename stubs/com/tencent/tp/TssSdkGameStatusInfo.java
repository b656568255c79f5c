// Stand-in for the Tencent Tss anti-cheat SDK (game status: 1 in front, 2 paused).
package com.tencent.tp;

public class TssSdkGameStatusInfo {
	public int game_status;
}
