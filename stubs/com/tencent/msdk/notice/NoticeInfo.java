// Stand-in for the Tencent MSDK (one notice of the notice board).
package com.tencent.msdk.notice;

/**
 * Plain string fields only; describeContents returns a fixed 0.
 */
public class NoticeInfo {
	public String mAppId;
	public String mNoticeId;
	public String mOpenId;
	public String mNoticeUrl;
	public String mNoticeType;
	public String mNoticeScene;
	public String mNoticeStartTime;
	public String mNoticeEndTime;
	public String mNoticeContentType;
	public String mNoticeTitle;
	public String mNoticeContent;
	public String mNoticeContentWebUrl;
	public String mNoticePics;
	public String mNoticeHImgUrl;
	public String mNoticeHImgHash;
	public String mNoticeVImgUrl;
	public String mNoticeVImgHash;

	public int describeContents() {
		return 0;
	}
}
