package com.belnonex.xml.xbrl.dm.util;

/**
 * xs:duration の値(年、月、日、時、分、秒)を保持します。
 * 負の期間("-P1Y" など)では各要素は負の値で返されます。
 */
public class XSDuration {

	private int m_year;
	private int m_month;
	private int m_day;
	private int m_hour;
	private int m_minute;
	private int m_second;
	private boolean m_negative;

	/**
	 * コンストラクタ
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param hour 時
	 * @param minute 分
	 * @param second 秒
	 * @param negative 負の期間であればtrue
	 */
	public XSDuration(int year, int month, int day, int hour, int minute, int second, boolean negative) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_hour = hour;
		m_minute = minute;
		m_second = second;
		m_negative = negative;
	}

	private int sign(int value) {
		return m_negative ? -value : value;
	}

	public int getYear() {
		return sign(m_year);
	}

	public int getMonth() {
		return sign(m_month);
	}

	public int getDay() {
		return sign(m_day);
	}

	public int getHour() {
		return sign(m_hour);
	}

	public int getMinute() {
		return sign(m_minute);
	}

	public int getSecond() {
		return sign(m_second);
	}

	public boolean isNegative() {
		return m_negative;
	}
}
