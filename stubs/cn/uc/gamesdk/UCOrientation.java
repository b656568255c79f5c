// Stand-in for the UC SDK's screen orientations.
package cn.uc.gamesdk;

public enum UCOrientation {
	/**
	 * Only LANDSCAPE here; the UC SDK's enum also has PORTRAIT.
	 */
	LANDSCAPE
}
