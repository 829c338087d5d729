/*
 * Counts the calendar days between two instants in the default time zone.
 */
package com.welrarix.core.utils.lang;

import java.util.Date;
import java.util.TimeZone;

/**
 * <p>功能描述:日期辅助类 </p>
 */
public class DateHelper {
	/**
	 * 计算两个日期相差的天数
	 * 
	 * @param fromDate
	 * @param toDate
	 * @return
	 */
	public static long differ(Date fromDate, Date toDate) {
		// 按本地时区的日期计算
		TimeZone zone = TimeZone.getDefault();
		// Each time is shifted by its zone offset before dividing by 86,400,000 ms, so 23:00 and
		// 01:00 on the next local day differ by 1.
		return ((toDate.getTime() + zone.getOffset(toDate.getTime())) / (24 * 60 * 60 * 1000))
				- ((fromDate.getTime() + zone.getOffset(fromDate.getTime())) / (24 * 60 * 60 * 1000));
	}

}
