package com.mivenia.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time that converts between Date and text by a SimpleDateFormat pattern.
 */
public class MTimeUtil {

	private Date mDate;

	/** Now. */
	public MTimeUtil() {
		this(new Date());
	}

	/**
	 * The time that the text gives in the pattern; now when the text does not parse, so getDate()
	 * never returns null.
	 */
	public MTimeUtil(String date, String pattern) {
		try {
			// Locale.US keeps month names, weekday names and digits independent of the device
			// locale.
			mDate = new SimpleDateFormat(pattern, Locale.US).parse(date);
		} catch (ParseException e) {
			mDate = new Date();
		}
	}

	public MTimeUtil(Date date) {
		// The Date is kept, not copied, so later changes to it show here.
		mDate = date;
	}

	public Date getDate() {
		return mDate;
	}

	public String toString(String pattern) {
		return new SimpleDateFormat(pattern, Locale.US).format(mDate);
	}

	/**
	 * The day alone as "year-month-day" without padding, e.g. "2020-3-7", which callers split on
	 * "-".
	 */
	@Override
	public String toString() {
		return toString("yyyy-M-d");
	}
}
