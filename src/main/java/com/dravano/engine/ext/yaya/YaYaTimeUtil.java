/*
 * Turns epoch-millisecond timestamps and second counts into display strings. Four static
 * SimpleDateFormat instances are created once, in the device's default locale and time zone, and
 * all methods share them. The relative forms compare against System.currentTimeMillis() at call
 * time, so the same input gives different text later.
 */
package com.dravano.engine.ext.yaya;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 时间格式化工具
 *
 */
class YaYaTimeUtil {
	private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private static SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm");
	private static SimpleDateFormat hsdf = new SimpleDateFormat("HH:mm");
	private static SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	public static String getDateStr(long time) {
		return dateFormat.format(new Date(time));
	}

	public static String getDateTimeStr(long time) {
		return sdf.format(new Date(time));
	}







	/**
	 * 将毫秒转换成到XX前的格式，七天以外会显示日期
	 */
	public static  String getTimeStr(long time) {
		// A future timestamp gives a negative elapsed value and returns 刚刚. Integer division
		// truncates: 90 minutes is 5,400,000 ms, and 5,400,000 / 3,600,000 = 1, so the result is
		// "1小时前".
		long elapsed = System.currentTimeMillis() - time;
		if (elapsed < 1 * 60 * 1000) { // 一分钟前
			return "刚刚";
		} else if (elapsed < 60 * 60 * 1000) { // 分钟
			return elapsed / (60 * 1000) + "分钟前";
		} else if (elapsed < 24 * 60 * 60 * 1000) { // 小时
			return elapsed / (60 * 60 * 1000) + "小时前";
		} if (elapsed < 24 * 60 * 60 * 1000 * 7) { // 天
			return elapsed / (24 * 60 * 60 * 1000) + "天前";
		}else {
			return dateFormat.format(new Date(time));
		}
	}

	/**
	 * 将毫秒转换成格式：一天内为HH:mm，否则为MM-dd HH:mm
	 */
	public static String getMsgTimeStr(long time) {
		String timeStr;
		long elapsed = System.currentTimeMillis() - time;
		// The test is 24 elapsed hours, not the calendar day. A message from 23:50 seen at 00:10
		// therefore still shows only HH:mm.
		if (elapsed < 1000 * 60 * 60 * 24) { // 一天内
			timeStr = hsdf.format(new Date(time));
		} else {
			timeStr = df.format(new Date(time));
		}
		return timeStr;
	}

	/**
	 * 功能描述：传参是秒,展示成天  小时  分钟   秒
	 * 
	 * @param time    传参是秒
	 */
	public static  String getTimeValueStr(int time) {
		// Example: 90061 s gives day 1, hour 25 % 24 = 1, min 1501 % 60 = 1 and second 1, so the
		// result is "1天 1:01:01". 125 s gives "02:05". Hours are never zero-padded.
		int second = time % 60;
		int min = time / 60;
		int hour = time / (60 * 60);
		int day = time / (60 * 60 * 24);
		String secondStr = second < 10 ? "0" + second : "" + second;
		String timeValue;
		if(day>0){
			hour = hour % 24;
			min = min % 60;
			String minStr = min < 10 ? "0" + min : "" + min;
			timeValue = day +"天" + " "+  hour + ":" + minStr + ":" + secondStr;
		}else if(hour > 0){
			min = min % 60;
			String minStr = min < 10 ? "0" + min : "" + min;
			timeValue = hour + ":" + minStr + ":" + secondStr;
		}else{
			String minStr = min < 10 ? "0" + min : "" + min;
			timeValue = minStr + ":" + secondStr;
		}
		return timeValue;
	}


	/**
	 * 获取格式： 07-11 15:22
	 */
	public static String getUpdateTime() {
		return df.format(new Date(System.currentTimeMillis()));
	}

    /**
     * 功能描述：传参是秒  展示多少’多少“
     *
     * @param timeLength 传参是秒
     */
    public static String getVoiceDurationString(int timeLength) {
        String timeString = "";
        // Example: 75 s gives minute 1 and second 15, so the result is 1'15".
        if (timeLength > 60) {
            int minute = (timeLength / 60) % 60;
            if (minute >= 0) {
                int second = timeLength % 60;
                timeString = minute + "'" + second + "\"";
            }
        } else if (timeLength == 60) {
            timeString = 60 + "\"";
        } else {
            // For 0 to 59 seconds, hour and minute are both zero, so 42 gives 42".
            int hour = timeLength / 3600;
            int minute = (timeLength / 60) % 60;
            if (hour == 0 && minute == 0) {
                int second = timeLength % 60;
                timeString = second + "\"";
            }
        }
        return timeString;
    }

}
