/*
 * Turns a date into a year, a month and a week number, where weeks are counted from the month's
 * first Sunday. getWeekInfo sends January dates to weekForYear and dates in other months to
 * weekForMonth. Both return a "year-month-week" string, which getWeekInfo splits and parses into a
 * DateInfo. Days before a month's first Sunday are assigned to the previous month, and their week
 * is that month's Sunday count from the two-argument weekForMonth.
 */
package com.welrarix.core.utils.lang;

import java.util.Calendar;
import java.util.Date;

/**
 * <p>功能描述: 计算日期所在的年、月、周</p>
 */
public class ExchangeWeek {

	public static void main(String[] args) {
		DateInfo dateInfo = getWeekInfo(new Date());
		
		System.out.println("返回结果："+dateInfo.getWeek());
	}

	/**
	 * 返回年月周
	 * 
	 * @param sdate
	 * @return
	 */
	public static DateInfo getWeekInfo(Date sdate) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(sdate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		String rtnStr = null;
		if (month == 1) {// 1月有可能是第52/53周
			rtnStr = weekForYear(year, day);
		} else {
			rtnStr = weekForMonth(year, month, day);
		}
		String[] parts = rtnStr.split("-");
		// DateInfo is an inner, non-static class, so an ExchangeWeek instance is needed to
		// construct it.
		ExchangeWeek owner = new ExchangeWeek();
		return owner.new DateInfo(parts[0], parts[1], parts[2]);
	}

	/**
	 * 计算1月中指定日期所在的周
	 * 
	 * @param year
	 * @param day
	 * @return year、month、week
	 */
	public static String weekForYear(int year, int day) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, Calendar.JANUARY, 1);
		int firstSun = 1;

		// The first pass sets day 1 again, so the counter ends one ahead of the Sunday, and the
		// day is therefore reread from the calendar below.
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.set(Calendar.DAY_OF_MONTH, firstSun++);
		}
		firstSun = cal.get(Calendar.DAY_OF_MONTH);
		System.out.println("====firstSun======" + firstSun);
		int week = 0;
		int month = 0;
		// Example: with the first Sunday on the 3rd, day 2 falls to December of the previous year,
		// and day 12 gives (12 - 3) / 7 + 1 = 2.
		if (day < firstSun) {
			year--;
			month = Calendar.DECEMBER;
			week = weekForMonth(year, month);
		} else if (day == firstSun) {
			week = 1;
		} else if ((day - firstSun) % 7 == 0) {
			week = (day - firstSun) / 7 + 1;
			if (week == 1) {
				week++;
			}
		} else {
			week = (day - firstSun) / 7 + 1;
		}
		StringBuffer rStr = new StringBuffer();
		// month is 0-based here, so January prints as 1 and December as 12.
		rStr.append(year).append("-").append(month + 1).append("-").append(week);
		System.out.println(rStr);
		return rStr.toString();
	}

	/**
	 * 计算指定日期在月中所在的周
	 * 
	 * @param year
	 * @param month
	 * @param day
	 * @return year、month、week
	 */
	public static String weekForMonth(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month - 1, 1);

		int firstSun = 1;

		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.set(Calendar.DAY_OF_MONTH, firstSun++);
		}
		firstSun = cal.get(Calendar.DAY_OF_MONTH);
		int week = 0;
		// After stepping back, month is the previous 1-based month and month - 1 is its 0-based
		// index for the Sunday count.
		if (day < firstSun) {
			month--;
			week = weekForMonth(year, month - 1);
		} else if (day == firstSun) {
			week = 1;
		} else if ((day - firstSun) % 7 == 0) {
			week = (day - firstSun) / 7 + 1;
			if (week == 1) {
				week++;
			}
		} else {
			week = (day - firstSun) / 7 + 1;
		}
		StringBuffer rStr = new StringBuffer();
		rStr.append(year).append("-").append(month).append("-").append(week);
		System.out.println(rStr);
		return rStr.toString();
	}

	/**
	 * 月周数
	 * 
	 * @param year
	 * @param month
	 *            月份（从0开始）
	 * @return
	 */
	public static int weekForMonth(int year, int month) {
		Calendar cal = Calendar.getInstance();
		cal.set(year, month, 1);
		int firstSun = 1;
		while (cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			cal.set(Calendar.DAY_OF_MONTH, firstSun++);
		}
		firstSun = cal.get(Calendar.DAY_OF_MONTH);

		// Moving to the last day of the month, (lastDay - firstSun) / 7 + 1 counts the Sundays, so
		// a 31-day month with its first Sunday on the 3rd gives 5.
		cal.set(Calendar.DAY_OF_MONTH, cal
				.getActualMaximum(Calendar.DAY_OF_MONTH));
		int lastDay = cal.get(Calendar.DAY_OF_MONTH);
		return (lastDay - firstSun) / 7 + 1;
	}

	public class DateInfo {
		/** year */
		int year;
		/** month */
		int month;
		/** week */
		int week;

		/**
		 * DateInfo
		 * 
		 * @param year
		 * @param month
		 * @param week
		 */
		DateInfo(String year, String month, String week) {
			// Integer.parseInt throws NumberFormatException on text that is not a plain integer.
			this.year = Integer.parseInt(year);
			this.month = Integer.parseInt(month);
			this.week = Integer.parseInt(week);
		}

		/**
		 * 获取year
		 * 
		 * @return year
		 */
		public int getYear() {
			return year;
		}

		/**
		 * 设置year
		 * 
		 * @param year
		 */
		public void setYear(int year) {
			this.year = year;
		}

		/**
		 * 获取month
		 * 
		 * @return month
		 */
		public int getMonth() {
			return month;
		}

		/**
		 * 设置month
		 * 
		 * @param month
		 */
		public void setMonth(int month) {
			this.month = month;
		}

		/**
		 * 获取week
		 * 
		 * @return week
		 */
		public int getWeek() {
			return week;
		}

		/**
		 * 设置week
		 * 
		 * @param week
		 */
		public void setWeek(int week) {
			this.week = week;
		}
	}
}
