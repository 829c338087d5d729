/*
 * Tests the Assert helpers that throw UserException, the error key format of UserException, the
 * day count of DateHelper.differ and the year, month and week that ExchangeWeek gives for a date.
 */
package com.welrarix.core.utils.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.welrarix.core.utils.exception.UserException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class LangTest {

	@Test
	public void failedChecksThrowUserException() {
		Assert.notNull("x");
		Assert.isAssignable(Number.class, Integer.class);
		try {
			Assert.notEmpty(new ArrayList<String>(), "列表为空");
			fail();
		} catch (UserException e) {
			assertEquals("列表为空", e.getMessage());
		}
		try {
			Assert.isInstanceOf(String.class, 1);
			fail();
		} catch (UserException e) {
			// A failure with no code is expected to get the default code 0, padded to three
			// digits.
			assertEquals("UserException-000", e.getErrorKey());
		}
		UserException coded = new UserException("出错", 7);
		// Code 7 is padded to 007, and toString puts the class name, the key and the message in
		// that order.
		assertEquals("UserException-007", coded.getErrorKey());
		assertEquals(UserException.class.getName() + ": UserException-007 出错", coded.toString());
	}

	@Test
	public void daysBetweenDates() {
		long day = 24 * 60 * 60 * 1000L;
		// From one day plus a second to eleven days plus five seconds is ten whole days; the extra
		// seconds do not add a day.
		assertEquals(10, DateHelper.differ(new Date(day + 1000), new Date(11 * day + 5000)));
		// An end before the start gives a negative count.
		assertEquals(-1, DateHelper.differ(new Date(2 * day), new Date(day)));
	}

	@Test
	public void weekOfADateStartsOnSunday() throws Exception {
		// Each pair is a date and its expected year-month-week, months unpadded; weeks start on
		// Sunday, and a date in the first days of January can fall in the last week of December of
		// the year before.
		String[][] cases = { { "2026-04-01", "2026-3-5" }, { "2026-03-08", "2026-3-2" }, { "2026-03-15", "2026-3-3" },
				{ "2026-12-14", "2026-12-2" }, { "2026-12-20", "2026-12-3" }, { "2026-12-21", "2026-12-3" },
				{ "2026-01-01", "2025-12-4" } };
		for (String[] c : cases) {
			ExchangeWeek.DateInfo info = ExchangeWeek.getWeekInfo(new SimpleDateFormat("yyyy-MM-dd").parse(c[0]));
			// The date text is the failure message, so a failing case names itself.
			assertEquals(c[0], c[1], info.getYear() + "-" + info.getMonth() + "-" + info.getWeek());
		}
	}
}
