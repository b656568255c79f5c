// Stand-in for the UC SDK's log levels.
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
