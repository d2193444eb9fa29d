/*
 * Parses time text against a fixed list of patterns, picked by exact text length.
 */
package com.lantavo.activity.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers of the booking screens: the service time the time picker writes ("yyyy-MM-dd HH:mm",
 * or with seconds once ":00" is appended for the server) read back as a Date.
 */
public class Putil {

	private Putil() {
	}

	/** The date of a "yyyy-MM-dd HH:mm[:ss]" text (or of a plain "yyyy-MM-dd"); null when it is none of these. */
	public static Date toDate(String text) {
		if (text == null) {
			return null;
		}
		String value = text.trim();
		String[] patterns = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};
		for (String pattern : patterns) {
			// Only the pattern with the same length is tried. For example, a 16-character text is
			// only parsed as "yyyy-MM-dd HH:mm", and a 19-character one only with seconds.
			if (value.length() != pattern.length()) {
				continue;
			}
			try {
				SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
				// Strict parsing rejects out-of-range fields such as month 13 or minute 60 instead
				// of rolling them over into the next unit.
				format.setLenient(false);
				return format.parse(value);
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return null;
	}
}
