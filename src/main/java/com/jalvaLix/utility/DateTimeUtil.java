/*
 * Static helpers that format the current time, or a millisecond timestamp, with a pattern the
 * caller gives, and parse strings back into Date. Each call builds a fresh SimpleDateFormat in the
 * default locale, so no formatter is shared between threads.
 */
package com.jalvaLix.utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtil {
	public static String currentDate(String DATE_FORMAT) {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		return df.format(c.getTime());
	}

	/**
	 * Same work as currentDate(String); only the pattern decides whether the time appears.
	 */
	public static String currentDateTime(String DATE_FORMAT) {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		SimpleDateFormat df = new SimpleDateFormat(DATE_FORMAT);
		return df.format(c.getTime());
	}

	/**
	 * Returns the current date.
	 */
	public static Date currentDate() {
		Calendar c = Calendar.getInstance(Locale.getDefault());
		return c.getTime();
	}

	public static String dateStringFromMillis(long millis, String requiredFormat) {
		SimpleDateFormat sdf = new SimpleDateFormat(requiredFormat);
		// SimpleDateFormat.format accepts a Number and reads it as epoch milliseconds, so 0 gives
		// the epoch in the default time zone.
		return sdf.format(millis);
	}

	public static Date convertStringToDate(String date, String DATE_FORMAT) {
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);

		// Returns null instead of throwing when the text does not match the pattern, so callers
		// must check for null.
		try {
			return sdf.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return null;
	}
}
