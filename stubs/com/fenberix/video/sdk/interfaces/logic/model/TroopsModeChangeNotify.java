package com.fenberix.video.sdk.interfaces.logic.model;

/**
 * Stand-in for the voice service's notice that the troop's mic mode changed.
 */
public class TroopsModeChangeNotify {
	private final int modeType;
	private final boolean leader;

	public TroopsModeChangeNotify(int modeType, boolean leader) {
		this.modeType = modeType;
		this.leader = leader;
	}

	public int getModeType() {
		return modeType;
	}

	public boolean isLeader() {
		return leader;
	}
}
