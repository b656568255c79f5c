// Stand-in for the Tencent MSDK (one person of a relation answer).
package com.tencent.msdk.remote.api;

public class PersonInfo {
	public String openId;
	public String nickName;
	public String gender;
	public String city;
	public String province;
	public String country;
	public String lang;
	public String pictureSmall;
	public String pictureMiddle;
	public String pictureLarge;
	public boolean isFriend;
	public float distance;

	@Override
	public String toString() {
		return "PersonInfo " + openId + " " + nickName;
	}
}
