/*
 * Parses XML Schema date and time text into XSDateTime objects by moving a cursor, m_pos, through
 * the source string. Each static parse method builds a formatter and calls the field readers in
 * the order the fields appear in that form. Each reader skips its own leading separator, scans to
 * the next delimiter, checks the digit count and range, and leaves m_pos on that delimiter for the
 * next reader. The call order therefore matters: a reader called out of turn would read the wrong
 * characters. Errors are thrown as XMLSchemaException with numeric codes.
 */
package com.belnonex.xml.xmlschema.helpers;

import com.belnonex.xml.xmlschema.component.XMLSchemaException;
import com.belnonex.xml.xmlschema.util.XSDateTime;

import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class ISO8601DateFormat {
	static final int NO_MSEC = -1;
	String m_src;
	/**
	 * Cursor shared by all readers; each advances it past what it consumed.
	 */
	int m_pos;
	int m_len;

	public ISO8601DateFormat(String src) {
		m_src = src;
		m_pos = 0;
		m_len = m_src.length();
	}

	/**
	 * Lets a caller start after a fixed prefix, such as the leading "--" of a month-day value.
	 */
	public ISO8601DateFormat(String src, int pos) {
		m_src = src;
		m_pos = pos;
		m_len = m_src.length();
	}

	/**
	 * For "2004-03-15T10:20:30.5Z" the year reads "2004", month "03", day "15" stopping at 'T',
	 * hour "10", minute "20", seconds "30.5" stopping at 'Z', and the zone is UTC.
	 */
	public static XSDateTime parseDateTime(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		ISO8601DateFormat formatter = new ISO8601DateFormat(value);
		setYearToDateTime(datetime, formatter.getYear());
		datetime.set(Calendar.MONTH, formatter.getMonth());
		datetime.set(Calendar.DAY_OF_MONTH, formatter.getDay());
		datetime.set(Calendar.HOUR_OF_DAY, formatter.getHour());
		datetime.set(Calendar.MINUTE, formatter.getMin());
		datetime.setSec(formatter.getSec());
		setTimeZoneToDateTime(datetime, formatter.getTimeZone());
		return datetime;
	}

	/**
	 * For "2004-03-15+09:00" the day stops at '+', so getTimeZone starts on the sign.
	 */
	public static XSDateTime parseDate(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		ISO8601DateFormat formatter = new ISO8601DateFormat(value);
		setYearToDateTime(datetime, formatter.getYear());
		datetime.set(Calendar.MONTH, formatter.getMonth());
		datetime.set(Calendar.DAY_OF_MONTH, formatter.getDay());
		setTimeZoneToDateTime(datetime, formatter.getTimeZone());
		return datetime;
	}

	/**
	 * No 'T' is present, so getHour reads from index 0.
	 */
	public static XSDateTime parseTime(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		ISO8601DateFormat formatter = new ISO8601DateFormat(value);
		datetime.set(Calendar.HOUR_OF_DAY, formatter.getHour());
		datetime.set(Calendar.MINUTE, formatter.getMin());
		datetime.setSec(formatter.getSec());
		setTimeZoneToDateTime(datetime, formatter.getTimeZone());
		return datetime;
	}

	public static XSDateTime parseYearMonth(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		ISO8601DateFormat formatter = new ISO8601DateFormat(value);
		setYearToDateTime(datetime, formatter.getYear());
		datetime.set(Calendar.MONTH, formatter.getMonth());
		setTimeZoneToDateTime(datetime, formatter.getTimeZone());
		return datetime;
	}

	/**
	 * For "-0044" getYear returns -44, which setYearToDateTime stores as 44 with the negative flag
	 * set.
	 */
	public static XSDateTime parseYear(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		ISO8601DateFormat formatter = new ISO8601DateFormat(value);
		setYearToDateTime(datetime, formatter.getYear());
		setTimeZoneToDateTime(datetime, formatter.getTimeZone());
		return datetime;
	}

	public static XSDateTime parseMonthDay(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		// Requires "--" followed by a non-'-' character, so for "--12-25" getMonth starts at index
		// 2 on "12", and getDay skips the '-' and reads "25"; any other shape throws 6045.
		if (value.startsWith("--")) {
			if (2 < value.length()) {
				if (value.charAt(2) != '-') {
					ISO8601DateFormat formatter = new ISO8601DateFormat(value, 2);
					datetime.set(Calendar.MONTH, formatter.getMonth());
					datetime.set(Calendar.DAY_OF_MONTH, formatter.getDay());
					setTimeZoneToDateTime(datetime, formatter.getTimeZone());
				} else {
					throw new XMLSchemaException((short) 6045);
				}
			} else {
				throw new XMLSchemaException((short) 6045);
			}
		} else {
			throw new XMLSchemaException((short) 6045);
		}
		return datetime;
	}

	public static XSDateTime parseDay(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		// Same pattern as month-day with a three-dash prefix: "---05Z" reads day "05", then the
		// zone UTC; any other shape throws 6043.
		if (value.startsWith("---")) {
			if (3 < value.length()) {
				if (value.charAt(3) != '-') {
					ISO8601DateFormat formatter = new ISO8601DateFormat(value, 3);
					datetime.set(Calendar.DAY_OF_MONTH, formatter.getDay());
					setTimeZoneToDateTime(datetime, formatter.getTimeZone());
				} else {
					throw new XMLSchemaException((short) 6043);
				}
			} else {
				throw new XMLSchemaException((short) 6043);
			}
		} else {
			throw new XMLSchemaException((short) 6043);
		}
		return datetime;
	}

	public static XSDateTime parseMonth(String value) throws XMLSchemaException {
		XSDateTime datetime = new XSDateTime();
		if (value.startsWith("--")) {
			if (4 < value.length()) {
				if (value.charAt(2) != '-') {
					// 形式は "--MM--"、その後にタイムゾーンが続く場合がある
					if (value.charAt(4) == '-' && (value.length() <= 5 || value.charAt(5) == '-')) {
						ISO8601DateFormat formatter = new ISO8601DateFormat(value, 2);
						datetime.set(Calendar.MONTH, formatter.getMonth());
						if (6 < value.length()) {
							// The first formatter stopped at index 4, so the zone is read by a
							// fresh formatter starting after the "--MM--" part; "--05--Z" gives
							// UTC, while "--05--" has no zone.
							formatter = new ISO8601DateFormat(value, 6);
							setTimeZoneToDateTime(datetime, formatter.getTimeZone());
						}
					} else {
						throw new XMLSchemaException((short) 6044);
					}
				} else {
					throw new XMLSchemaException((short) 6044);
				}
			} else {
				throw new XMLSchemaException((short) 6044);
			}
		} else {
			throw new XMLSchemaException((short) 6044);
		}
		return datetime;
	}

	int getYear() throws XMLSchemaException {
		int i = 0;
		int new_year = 0;
		boolean year_end = false;
		boolean starts_zero = false;
		int sign = 1;
		// A leading '-' is a sign for a negative year; a leading '+' is rejected with 5978.
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == '-') {
			sign = -1;
			m_pos++;
		} else if(m_src.charAt(m_pos) == '+') {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		i = m_pos;
		if (i < m_len && m_src.charAt(i) == '0') {
			starts_zero = true;
		}
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			// Delimiters set the end flag and fall through to the shared break, so the loop exits
			// without advancing and m_pos is left on the delimiter.
			case '-':
			case '+':
			case 'Z':
				year_end = true;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (year_end) {
				break;
			}
			m_pos++;
		}
		// An empty digit run, as in "-" alone, or a year too large for int makes parseInt fail and
		// is reported as 5978.
		try {
			new_year = Integer.parseInt(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		// Fewer than four digits throws 5979; more than four is allowed only without a leading
		// zero, so "12004" passes and "02004" throws 5980.
		if (m_pos - i < 4) {
			throw new XMLSchemaException((short) 5979);
		} else if (m_pos - i > 4) {
			if (starts_zero) {
				throw new XMLSchemaException((short) 5980);
			}
		}
		// A year of zero, such as "0000", throws 5981.
		if (new_year <= 0) {
			throw new XMLSchemaException((short) 5981);
		}
		return new_year * sign;
	}

	/** 
	 * 月の構成フィールド(xs:date, xs:dateTime, xs:gYearMonth, xs:gMonth, xs:gMonthDay)から月の値を取り出す．
	 * 1-12 の範囲外の場合は例外を発生させる．2桁の数字でない場合（0をprefixとして省略した場合など）も例外を発行する．
	 *
	 * @return 取り出した月の値．
	 * @exception XMLSchemaException 月の値として不正の場合など
	 */
	int getMonth() throws XMLSchemaException {
		int i = 0;
		int new_month = 0;
		boolean month_end = false;
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == '-') {
			m_pos++;
		}
		i = m_pos;
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			case '-':
			case '+':
			case 'Z':
				month_end = true;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (month_end) {
				break;
			}
			m_pos++;
		}
		try {
			new_month = Integer.parseInt(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		// "3" throws 5979 for its length, "13" throws 5974 for its range, and "03" returns 3.
		if (m_pos - i != 2) {
			throw new XMLSchemaException((short) 5979);
		}
		if (new_month < 1 || 12 < new_month) {
			throw new XMLSchemaException((short) 5974);
		}
		return new_month;
	}

	/** 
	 * 日の構成フィールド(xs:date, xs:gDay, xs:gMonthDay, xs:dateTime)から日の値を取り出す．
	 * 1-31 の範囲外の場合は例外を発生させる．2桁の数字でない場合（0をprefixとして省略した場合など）も例外を発行する．
	 *
	 * @return 取り出した日の値．
	 * @exception XMLSchemaException 日の値として不正の場合など
	 */
	int getDay() throws XMLSchemaException {
		int i = 0;
		int new_day = 0;
		boolean day_end = false;
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == '-') {
			m_pos ++;
		}
		i = m_pos;
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			case '-':
			case '+':
			case 'Z':
			// 'T' ends the day field because, in a dateTime, the time follows the day directly.
			case 'T':
				day_end = true;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (day_end) {
				break;
			}
			m_pos++;
		}
		try {
			new_day = Integer.parseInt(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		if (m_pos - i != 2) {
			throw new XMLSchemaException((short) 5979);
		}
		if (new_day < 1 || 31 < new_day) {
			throw new XMLSchemaException((short) 5971);
		}
		return new_day;
	}

	/** 
	 * 日付時刻の構成フィールド(xs:time, xs:dateTime)から時の値を取り出す．
	 * 0-23 の範囲外の場合は例外を発生させる．2桁の数字でない場合（0をprefixとして省略した場合など）も例外を発行する．
	 *
	 * @return 取り出した時の値．
	 * @exception XMLSchemaException 時の値として不正の場合など
	 */
	int getHour() throws XMLSchemaException {
		int i = 0;
		int new_hour = 0;
		boolean time_end = false;
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == 'T') {
			m_pos ++;
		}
		i = m_pos;
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			// The hour ends only at ':' or the end of the string, so "10Z" throws 5978.
			case ':':
				time_end = true;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (time_end) {
				break;
			}
			m_pos++;
		}
		try {
			new_hour = Integer.parseInt(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		if (m_pos - i != 2) {
			throw new XMLSchemaException((short) 5979);
		}
		// Hours run from 0 to 23, so "24" throws 5972.
		if (new_hour < 0 || 23 < new_hour) {
			throw new XMLSchemaException((short) 5972);
		}
		return new_hour;
	}

	/** 
	 * 時刻の構成フィールド(xs:time, xs:dateTime)から分の値を取り出す．
	 * 0-59 の範囲外の場合は例外を発生させる．2桁の数字でない場合（0をprefixとして省略した場合など）も例外を発行する．
	 *
	 * @return 取り出した分の値．
	 * @exception XMLSchemaException 分の値として不正の場合など
	 */
	int getMin() throws XMLSchemaException {
		int i = 0;
		int new_min = 0;
		boolean min_end = false;
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == ':') {
			m_pos ++;
		}
		i = m_pos;
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			// The minute ends at ':' or the end of the string; a zone letter or sign after the
			// minute therefore throws 5978.
			case ':':
				min_end = true;
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (min_end) {
				break;
			}
			m_pos++;
		}
		try {
			new_min = Integer.parseInt(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		if (m_pos - i != 2) {
			throw new XMLSchemaException((short) 5979);
		}
		if (new_min < 0 || 59 < new_min) {
			throw new XMLSchemaException((short) 5973);
		}
		return new_min;
	}

	/** 
	 * 時刻の構成フィールド(xs:time, xs:dateTime)から秒の値を取り出す．
	 * 0以上60未満の範囲外の場合は例外を発生させる．整数部が2桁でない場合（0をprefixとして省略した場合など）も例外を発行する．
	 *
	 * @return 取り出した秒の値．
	 * @exception XMLSchemaException 秒の値として不正の場合など
	 */
	double getSec() throws XMLSchemaException {
		int i = 0;
		double new_sec = 0;
		boolean sec_end = false;
		boolean sec_start_zero = false;
		if (m_len == m_pos) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		} else if (m_src.charAt(m_pos) == ':') {
			m_pos ++;
		}
		i = m_pos;
		// The leading-zero flag enforces a two-digit integer part for values below 10: "05.5"
		// passes and "5.5" throws 5979.
		if (i < m_len && m_src.charAt(i) == '0') {
			sec_start_zero = true;
		}
		while (m_pos < m_len) {
			switch (m_src.charAt(m_pos)) {
			case '-':
			case '+':
			case 'Z':
				sec_end = true;
			// '.' is accepted anywhere in the run, and a malformed number such as "1.2.3" fails in
			// parseDouble and throws 5978.
			case '.':
			case '0':
			case '1':
			case '2':
			case '3':
			case '4':
			case '5':
			case '6':
			case '7':
			case '8':
			case '9':
				break;
			default:
				throw new XMLSchemaException((short) 5978, new String[]{m_src});
			}
			if (sec_end) {
				break;
			}
			m_pos++;
		}
		try {
			new_sec = Double.parseDouble(m_src.substring(i, m_pos));
		} catch (NumberFormatException e) {
			throw new XMLSchemaException((short) 5978, new String[]{m_src});
		}
		if (!sec_start_zero && new_sec < 10) {
			throw new XMLSchemaException((short) 5979);
		}
		// Seconds lie in [0, 60), so "60" throws 5975 and "59.999" passes.
		if (new_sec < 0 || 60 <= new_sec) {
			throw new XMLSchemaException((short) 5975);
		}
		return new_sec;
	}

	/**
	 * タイムゾーンの構成フィールドから、TimeZone値を取り出す。
	 *
	 * @return 取り出されたTimeZone値、タイムゾーンの指定がない場合は null
	 * @exception XMLSchemaException タイムゾーンの値として不正の場合など
	 */
	public TimeZone getTimeZone() throws XMLSchemaException {
		try {
			int sign = 1;
			// Reaching the end of the string means no zone was given; setTimeZoneToDateTime
			// ignores null.
			if (m_len <= m_pos) {
				return null;
			} else if (m_src.charAt(m_pos) == 'Z') {
				// 'Z' must be the last character; "Zx" throws 5976.
				if (m_len == m_pos + 1) {
					return XSDateTime.UTC;
				} else {
					throw new XMLSchemaException((short) 5976);
				}
			} else switch (m_src.charAt(m_pos)) {
			case '+': sign =  1; break;
			case '-': sign = -1; break;
			default:
				throw new XMLSchemaException((short) 5977);
			}
			// Steps past the sign, then reads the hours and minutes: "+09:30" gives 9*3600000 +
			// 30*60000 = 34200000 ms, and "-05:00" gives -18000000 ms.
			m_pos++;
			return new SimpleTimeZone(
				sign * (getHour() * 60 * 60 * 1000 + getMin() * 60 * 1000), // RawOffset
				"" // ID
			);
		} catch (IndexOutOfBoundsException e) {
			// Wrapping the index error means callers only ever handle XMLSchemaException from this
			// method.
			throw new XMLSchemaException(e);
		}
	}

	/**
	 * 0-9 の数字ならば true, そうでなければ false
	 *
	 * @return 0-9 の数字ならば true, そうでなければ false
	 */
	static final boolean isArabicDigit(char src) {
		if ('0' <= src && src <= '9') {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 年の構成フィールド(YEAR)に年の絶対値を格納し、負の年の場合は符号を設定する
	 * 
	 */
	static final void setYearToDateTime(XSDateTime datetime, int year) {
		// The YEAR field holds the magnitude and the sign is kept separately, so -44 becomes YEAR
		// 44 with the negative flag set.
		if (year < 0) {
			datetime.set(Calendar.YEAR, -year);
			datetime.setNegative(true);
		} else {
			datetime.set(Calendar.YEAR, year);
			datetime.setNegative(false);
		}
	}

	/**
	 * Timezoneの構成フィールドに TimeZone値を格納する
	 * 
	 */
	static final void setTimeZoneToDateTime(XSDateTime datetime, TimeZone timezone){
		// A null zone leaves the zone that the new XSDateTime already holds unchanged.
		if (timezone != null) {
			datetime.setTimeZone(timezone);
		}
	}

}
