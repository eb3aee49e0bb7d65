/*
 * Holds an immutable offset from UTC in milliseconds, compares and hashes by that offset alone,
 * and converts it to a java.util.TimeZone whose id encodes the offset.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import java.io.Serializable;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * XML Schemaの日付・時刻のタイムゾーンを表すクラスです。
 * UTCからのずれ(ミリ秒)を保持します。
 */
public class XSTimeZone implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;

	// UTCからのずれ(ミリ秒)
	private final long m_span;

	public XSTimeZone(long span) {
		m_span = span;
	}

	/**
	 * UTCからのずれをミリ秒で返す。
	 */
	public long getSpan() {
		return m_span;
	}

	/**
	 * 同じずれを持つjava.util.TimeZoneを返す。
	 */
	public TimeZone toTimeZone() {
		// A zero offset gets the id "UTC" rather than "GMT+00:00".
		if (m_span == 0)
			return new SimpleTimeZone(0, "UTC");
		// Whole minutes of the absolute offset; for example, -19800000 ms gives 330, so the id
		// becomes "GMT-05:30".
		long abs = Math.abs(m_span) / 60000L;
		String id = "GMT" + (m_span < 0 ? '-' : '+') + (abs / 60 < 10 ? "0" : "") + (abs / 60) + ':' + (abs % 60 < 10 ? "0" : "") + (abs % 60);
		return new SimpleTimeZone((int) m_span, id);
	}

	public boolean equals(Object obj) {
		return obj instanceof XSTimeZone && ((XSTimeZone) obj).m_span == m_span;
	}

	public int hashCode() {
		return (int) (m_span ^ (m_span >>> 32));
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new InternalError(e.getMessage());
		}
	}
}
