package com.bralatro.utils;

import java.util.Calendar;
import java.util.Date;

public class DateHelper {

	private DateHelper() {

	}

	public static long daysBetween(Date startDate, Date endDate) {
		Calendar sDate = getDateWithoutTime(startDate.getTime());
		Calendar eDate = getDateWithoutTime(endDate.getTime());
		return daysBetween(sDate, eDate);
	}

	public static long daysBetween(long startDate, long endDate) {
		Calendar sDate = getDateWithoutTime(startDate);
		Calendar eDate = getDateWithoutTime(endDate);
		return daysBetween(sDate, eDate);
	}

	/**
	 * Steps startDate forward a day at a time until it is no longer before endDate, and changes
	 * startDate in place. Returns 0 when start is on or after end. 1 March to 4 March gives 3.
	 */
	public static long daysBetween(Calendar startDate, Calendar endDate) {
		long daysBetween = 0;
		while (startDate.before(endDate)) {
			startDate.add(Calendar.DAY_OF_MONTH, 1);
			daysBetween++;
		}
		return daysBetween;
	}

	/**
	 * Setting PM and then HOUR 0 lands on 12:00:00.000, not midnight. 09:15 and 23:40 on the same
	 * day both map to noon.
	 */
	public static Calendar getDateWithoutTime(long date) {
		Calendar c = Calendar.getInstance();
		c.setTime(new Date(date));
		c.set(Calendar.AM_PM, Calendar.PM);
		c.set(Calendar.HOUR, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c;
	}

	/**
	 * Truncate the start date so that the period covers at most the last 30
	 * days (including the end date).
	 * 
	 * @param startDate
	 * @param endDate
	 * @return the truncate startDate in real case
	 */
	public static long truncateStartDate(long startDate, long endDate) {
		long result = startDate;

		// Beyond 30 calendar days including the end, the start becomes 29 days before the end,
		// keeping the end's time of day. The range then spans 30 calendar days including the end;
		// an end on the 31st gives a start on the 2nd.
		if (daysBetween(startDate, endDate) > 29) {
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(endDate);
			calendar.add(Calendar.DAY_OF_YEAR, -29);

			result = calendar.getTimeInMillis();
		}

		return result;
	}
}
