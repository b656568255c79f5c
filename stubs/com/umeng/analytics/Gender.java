// Stand-in for Umeng's player gender (com.umeng.analytics.Gender).
package com.umeng.analytics;

public enum Gender {
	Unknown, Male, Female
}
