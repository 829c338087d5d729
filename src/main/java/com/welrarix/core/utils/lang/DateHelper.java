package com.welrarix.core.utils.lang;

import java.util.Date;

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
		return (toDate.getTime() / (24 * 60 * 60 * 1000))
				- (fromDate.getTime() / (24 * 60 * 60 * 1000));
	}

}
