/*
 * Models XML Schema date and time values whose fields may each be absent. Integer.MIN_VALUE marks
 * a missing int field, and null marks a missing second or time zone. Instances are built empty,
 * from a Calendar or by copy, then filled through set, setSec and setTimeZone; toString picks the
 * lexical form from the fields that are present. compareTo normalizes both sides to UTC in place
 * through addDuration, then compares fields with compareFields, shifting a zoneless side 14 hours
 * each way when only one side has a zone. addDuration adds field by field, carrying with
 * fQuotient, modulo and maximumDayInMonthFor.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

import com.belnonex.xml.xbrl.xwand.xmlschema.component.OrderRelationException;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * XML Schemaのdate, dateTime, gYear, gYearMonth, gMonth, gMonthDay, gDayなどの日付を
 * 表すユーティリティクラスです。<br>
 * <br>
 * このクラスはimmutableではありません。クラスの内容を変更するメソッドが
 * 用意されています。
 */
public class XSDateTime implements Serializable {

	/** serialVersionUID */
	private static final long	serialVersionUID	= 361157201731005415L;

	// getCurrentDateTime()で現在時刻を取得するときのタイムゾーン
	static final TimeZone		TZ_UTC				= new SimpleTimeZone(0, "UTC");

	/** year */
	int							m_year				= Integer.MIN_VALUE;
	/** month */
	int							m_month				= Integer.MIN_VALUE;
	/** day */
	int							m_day				= Integer.MIN_VALUE;
	/** hour */
	int							m_hour				= Integer.MIN_VALUE;
	/** min */
	int							m_min				= Integer.MIN_VALUE;
	/** sec */
	BigDecimal					m_sec				= null;
	// タイムゾーン(未指定ならnull)
	XSTimeZone					m_timeZone			= null;

	// UTCを表すXSTimeZone
	public static final XSTimeZone	UTC					= new XSTimeZone(0);

	/**
	 * 項目が未指定であることを表す値。
	 * getXXX() 系のreturn値
	 */
	public static final int			NOT_SPECIFIED		= Integer.MIN_VALUE;

	// 日付/時刻の各項目の書式(全インスタンスで共有)
	static final DecimalFormat		m_yearFormat;
	static final DecimalFormat		m_monthFormat;
	static final DecimalFormat		m_dayFormat;
	static final DecimalFormat		m_hourFormat;
	static final DecimalFormat		m_minFormat;
	static final DecimalFormat		m_secFormat;
	static {
		// US symbols keep digits and the decimal point ASCII whatever the default locale is; all
		// six formats are static and shared by every instance.
		DecimalFormatSymbols dfs = new DecimalFormatSymbols(Locale.US);
		// The four-digit pattern pads small years, so year 1 prints as 0001.
		m_yearFormat = new DecimalFormat("0000", dfs);
		m_monthFormat = new DecimalFormat("00", dfs);
		m_dayFormat = new DecimalFormat("00", dfs);
		m_hourFormat = new DecimalFormat("00", dfs);
		m_minFormat = new DecimalFormat("00", dfs);
		// Seconds also use a two-digit integer pattern; toTimeString widens the fraction digits
		// before each use, so 5.25 prints as 05.25.
		m_secFormat = new DecimalFormat("00", dfs);
	}

	/** 
	 * 固定の基準日時(UTC)を表すXSDateTime
	 * インスタンス
	 */
	static final XSDateTime	DATETIME01	= new XSDateTime(1696, 9, 1, 0, 0,
											BigDecimal.valueOf(0), UTC);
	static final XSDateTime	DATETIME02	= new XSDateTime(1697, 2, 1, 0, 0,
											BigDecimal.valueOf(0), UTC);
	static final XSDateTime	DATETIME03	= new XSDateTime(1903, 3, 1, 0, 0,
											BigDecimal.valueOf(0), UTC);
	static final XSDateTime	DATETIME04	= new XSDateTime(1903, 7, 1, 0, 0,
											BigDecimal.valueOf(0), UTC);

	/**
	 * 全項目未規定状態でインスタンス生成
	 */
	public XSDateTime() {
	}

	/**
	 * 全項目を指定してインスタンスを生成する private コンストラクタ
	 * 
	 * 日付/時刻の内容の一貫性はこのコンストラクタでは検証しない
	 * 
	 * @param year 年
	 * @param month 月
	 * @param day 日
	 * @param hour 時
	 * @param min 分
	 * @param sec 秒
	 * @param timeZone タイムゾーン(null可)
	 */
	private XSDateTime(int year, int month, int day, int hour, int min,
			BigDecimal sec, XSTimeZone timeZone) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_hour = hour;
		m_min = min;
		// The seconds reference is stored as given; BigDecimal is immutable, so sharing it cannot
		// change either instance's value.
		m_sec = sec;
		// タイムゾーンは省略することも可能(null)
		m_timeZone = timeZone;
	}

	/**
	 * コピーコンストラクタ
	 * 
	 * @param dateTime コピー元は非null
	 */
	public XSDateTime(XSDateTime dateTime) {
		// The time zone is cloned so the copy holds its own XSTimeZone object, while the seconds
		// BigDecimal is shared.
		this(dateTime.m_year, dateTime.m_month, dateTime.m_day, dateTime.m_hour,
				dateTime.m_min, dateTime.m_sec, (dateTime.m_timeZone != null) ?
						(XSTimeZone) dateTime.m_timeZone.clone() : null);
	}

	/**
	 * java.util.Calendarインスタンスからインスタンスを作成
	 * 
	 * @param calendar Calendar対応先(非null)
	 */
	public XSDateTime(Calendar calendar) {
		set(Calendar.YEAR, calendar.get(Calendar.YEAR));
		set(Calendar.MONTH, calendar.get(Calendar.MONTH) + 1);
		set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DATE));
		set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
		// Seconds and milliseconds are joined into one millisecond count, e.g. 7 s and 250 ms give
		// 7250.
		BigInteger milliseconds = BigInteger.valueOf((calendar.get(Calendar.SECOND) * 1000) +
				calendar.get(Calendar.MILLISECOND));
		// Scale 3 puts the decimal point three digits in, so 7250 becomes 7.250 seconds.
		setSec(new BigDecimal(milliseconds, 3));
		// The offset is in milliseconds: the zone's standard offset plus any daylight saving
		// offset in force at the calendar's time.
		setTimeZone(new XSTimeZone(
				calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)));
	}

	/**
	 * 現在時刻をUTCで表すXSDateTimeを返す
	 * 
	 * @return 現在時刻をUTCで表すXSDateTime。非null
	 */
	public static XSDateTime getCurrentDateTime() {
		// The calendar is in UTC, so the resulting time zone has a zero offset.
		return new XSDateTime(Calendar.getInstance(TZ_UTC));
	}

	/**
	 * 負の年を表すかを返す。
	 * 
	 * @return 負の年を表すならtrue 
	 */
	private boolean hasNegativeYear() {
		// NOT_SPECIFIED is itself negative, so it must be excluded or an absent year would count
		// as negative.
		return (m_year < 0 && m_year != NOT_SPECIFIED) ? true : false;
	}

	/**
	 * @return the m_year(年)
	 */
	public int getYear() {
		// Absent int fields come back as NOT_SPECIFIED; getSecond returns null for an absent
		// second.
		return m_year;
	}

	/**
	 * @return the m_month(月) (1-12)
	 */
	public int getMonth() {
		return m_month;
	}

	/**
	 * @return the m_day (日) (1-31)
	 */
	public int getDay() {
		return m_day;
	}

	/**
	 * @return the m_hour(時)
	 */
	public int getHour() {
		return m_hour;
	}

	/**
	 * @return the m_min(分)
	 */
	public int getMinute() {
		return m_min;
	}

	/**
	 * @return the m_sec(秒)
	 */
	public BigDecimal getSecond() {
		return m_sec;
	}

	/**
	 * name引数のフィールド識別子で指定されたフィールドに、value引数で指定された値をセットする。
	 * 引数(value)がフィールドに定義された値範囲外であるとき、例外は送出されない。
	 * 
	 * @param name	Calendarのフィールド識別子
	 * @param value setする対象の値
	 */
	public void set(int name, int value) {
		// MONTH stores 1 to 12 as given, not Calendar's zero-based month, which is why the
		// Calendar constructor adds one; SECOND and every other id not listed throw
		// IllegalArgumentException, so seconds must go through setSec.
		switch (name) {
		case Calendar.YEAR:
			m_year = value;
			break;
		case Calendar.MONTH:
			m_month = value;
			break;
		case Calendar.DAY_OF_MONTH:
			m_day = value;
			break;
		case Calendar.HOUR_OF_DAY:
			m_hour = value;
			break;
		case Calendar.MINUTE:
			m_min = value;
			break;
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * 秒を設定する。
	 * 
	 * @param sec set対象秒フィールド
	 */
	public void setSec(BigDecimal sec) {
		m_sec = sec;
	}

	/**
	 * 引数のフィールド識別子で指定されたフィールドが設定されているかを返す。
	 * フィールドに値が指定されているときにtrueを返す。
	 * 秒は Calendar.SECOND で指定する。
	 * 
	 * @param name	Calendarのフィールド識別子
	 * @return 設定有効ならtrue 
	 */
	public boolean isSet(int name) {
		// Unlike set, Calendar.SECOND is accepted here; any id other than these six throws
		// IllegalArgumentException.
		switch (name) {
		case Calendar.YEAR:
			return (m_year != NOT_SPECIFIED);
		case Calendar.MONTH:
			return (m_month != NOT_SPECIFIED);
		case Calendar.DAY_OF_MONTH:
			return (m_day != NOT_SPECIFIED);
		case Calendar.HOUR_OF_DAY:
			return (m_hour != NOT_SPECIFIED);
		case Calendar.MINUTE:
			return (m_min != NOT_SPECIFIED);
		case Calendar.SECOND:
			return (m_sec != null);
		default:
			throw new IllegalArgumentException();
		}
	}

	/**
	 * タイムゾーン設定情報を取得する。null可能性あり。
	 * 
	 * @return タイムゾーン設定情報
	 */
	public XSTimeZone getTimeZone() {
		return m_timeZone;
	}

	/**
	 * タイムゾーン設定を行う。
	 * nullを指定することも可能。
	 * 
	 * @param timeZone タイムゾーン(null可)
	 */
	public void setTimeZone(XSTimeZone timeZone) {
		// The reference is stored as given, not cloned.
		m_timeZone = timeZone;
	}

	/**
	 * 時刻フィールドのXMLデータ表現を取得する
	 * 
	 * @return 時刻フィールドのXMLデータ表現を返却
	 */
	StringBuffer toTimeString() {
		StringBuffer sb = new StringBuffer();
		// The time prints only when hour, minute and second are all present; otherwise the empty
		// buffer tells toString to leave the time out.
		if (m_hour != NOT_SPECIFIED &&
				m_min != NOT_SPECIFIED &&
				m_sec != null) {
			// 時のフォーマット
			sb.append(m_hourFormat.format(m_hour));
			sb.append(':');
			// 分のフォーマット
			sb.append(m_minFormat.format(m_min));
			sb.append(':');
			// Widening the fraction digits lets every digit of the BigDecimal seconds print;
			// minimum fraction digits stay 0, so trailing zeros drop and 7.250 prints as 07.25.
			m_secFormat.setMaximumFractionDigits(2000);
			sb.append(m_secFormat.format(m_sec));
		}

		return sb;
	}

	/**
	 * タイムゾーンのXMLデータ表現を取得する
	 * 
	 * @return タイムゾーンのXMLデータ表現を取得する
	 */
	StringBuffer toTimeZoneString() {
		StringBuffer sb = new StringBuffer();
		if (m_timeZone != null) {
			// A zone equal to UTC prints as Z rather than +00:00.
			if (m_timeZone.equals(UTC)) {
				sb.append('Z');
			} else {
				// The span is in milliseconds: -5400000 gives '-', 5400000 / 3600000 = 1 hour and
				// (5400000 / 60000) % 60 = 30 minutes, so -01:30; leftover seconds are dropped.
				long span = m_timeZone.getSpan();
				sb.append((span >= 0) ? '+' : '-');
				long absSpan = Math.abs(span);
				// 時のフォーマット
				sb.append(m_hourFormat.format(absSpan / 3600000L));
				sb.append(':');
				// 分のフォーマット
				sb.append(m_minFormat.format((absSpan / 60000L) % 60L));
			}
		}
		return sb;
	}

	/**
	 * インスタンスを表す文字列表現を返す。存在しない項目は出力されない。null不可能。
	 * フォーマットは XML Schema の字句表現に従う。
	 * 
	 * @return インスタンスを表す文字列表現を返す。
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// With a year, output extends by -MM and -DD only while each next field is present, and a
		// time follows T only when the day is present; a year with month and hour but no day
		// prints as 0001-05.
		if (m_year != NOT_SPECIFIED) {
			// 西暦のフォーマット
			sb.append(m_yearFormat.format(m_year));
			if (m_month != NOT_SPECIFIED) {
				sb.append('-');
				// 月のフォーマット
				sb.append(m_monthFormat.format(m_month));
				if (m_day != NOT_SPECIFIED) {
					sb.append('-');
					// 日のフォーマット
					sb.append(m_dayFormat.format(m_day));
					StringBuffer time = toTimeString();
					if (time.length() > 0) {
						// 日付+時刻要素表現
						sb.append('T');
						sb.append(time.toString());
						// タイムゾーン要素表現
						sb.append(toTimeZoneString().toString());
						return sb.toString();
					} else {
						// タイムゾーン要素表現
						sb.append(toTimeZoneString().toString());
						return sb.toString();
					}
				} else {
					// タイムゾーン要素表現
					sb.append(toTimeZoneString().toString());
					return sb.toString();
				}
			} else {
				// タイムゾーン要素表現
				sb.append(toTimeZoneString().toString());
				return sb.toString();
			}
		} else { // m_year == NOT_SPECIFIED
			// 年が未指定のときの先頭の'-'
			sb.append("-");
			// Without a year the forms start with two dashes: month 5 and day 10 give --05-10, and
			// month 5 alone gives --05.
			if (m_month != NOT_SPECIFIED) {
				sb.append('-');
				// 月のフォーマット
				sb.append(m_monthFormat.format(m_month));
				if (m_day != NOT_SPECIFIED) {
					sb.append('-');
					// 日のフォーマット
					sb.append(m_dayFormat.format(m_day));
					// タイムゾーン要素表現
					sb.append(toTimeZoneString().toString());
					return sb.toString();
				} else {
					// タイムゾーン要素表現
					sb.append(toTimeZoneString().toString());
					return sb.toString();
				}
			} else {
				// With neither year nor month a third dash is added, so day 10 gives ---10.
				sb.append('-');
				if (m_day != NOT_SPECIFIED) {
					sb.append('-');
					// 日のフォーマット
					sb.append(m_dayFormat.format(m_day));
					// タイムゾーン要素表現
					sb.append(toTimeZoneString().toString());
					return sb.toString();
				} else {
					// 時刻のみの表現(StringBuffer再利用)
					sb.setLength(0);
					// With no date fields the buffer holding the dashes is emptied, leaving only
					// time and zone, e.g. 13:20:00Z; an instance with nothing set prints as an
					// empty string.
					sb.append(toTimeString().toString());
					// タイムゾーン要素表現
					sb.append(toTimeZoneString().toString());
					return sb.toString();
				}
			}
		}
	}

	/**
	 * インスタンスのタイムゾーン情報を UTC(Z)に標準化する
	 * 標準化で各日付/時刻要素の表現が変化する可能性があるので注意
	 */
	public void normalizeToUTC() {
		// A missing zone or one already equal to UTC leaves every field unchanged.
		if (m_timeZone != null && !m_timeZone.equals(UTC)) {
			long absSpan;
			long span = m_timeZone.getSpan();
			if (span < 0) {
				absSpan = 0 - span;
			} else {
				absSpan = span;
			}
			// sign is 1 for a negative offset; the duration is built with true for offsets at or
			// east of UTC, so local 10:00 at +09:00 becomes 01:00Z.
			int sign = (span < 0) ? 1 : 0;
			int hour = (int) (absSpan / 3600000L);
			int min = (int) ((absSpan / 60000L) % 60L);
			// The zone is switched to UTC before adding because addDuration copies this instance's
			// zone onto its result.
			setTimeZone(UTC);
			XSDateTime nt = addDuration(
					new XSDuration((sign == 0) ? true : false, 0, 0, 0, hour, min));
			// Fields absent before normalizing stay absent, because addDuration leaves unset in
			// its result the fields it had to fill.
			m_year = nt.m_year;
			m_month = nt.m_month;
			m_day = nt.m_day;
			m_hour = nt.m_hour;
			m_min = nt.m_min;
			m_sec = nt.m_sec;
			m_timeZone = nt.m_timeZone;
		}
	}

	/**
	 * インスタンスの一致比較。compareTo の結果が 0 なら一致とする。
	 * 順序が決まらない場合はfalseを返す。
	 * 
	 * @param obj 一致比較対象参照
	 * @return 一致する場合trueを返す
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		} else if (obj instanceof XSDateTime) {
			XSDateTime dt = (XSDateTime) obj;
			try {
				// compareTo normalizes both objects to UTC in place, so equals can change the
				// fields of both; an indeterminate order counts as unequal.
				return (compareTo(dt) == 0);
			} catch (OrderRelationException e) {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 二つのXSDateTimeを比較する。タイムゾーンが未指定の側には
	 * 引数で指定されたタイムゾーンを補完して比較する。
	 * 
	 * @param dtc 比較元
	 * @param date 比較先
	 * @param tzt タイムゾーン未指定時に補完するタイムゾーン
	 * @throws OrderRelationException 順序が決まらない場合
	 * @return 比較結果
	 */
	public static int dateTimeCompare(
			XSDateTime dtc, XSDateTime date, int tzt)
			throws OrderRelationException {
		// check - timezone existence
		if ((dtc.m_timeZone == null) || (date.m_timeZone == null)) {
			// 未指定側に補完するタイムゾーン
			XSTimeZone timezone = new XSTimeZone(tzt);
			// Only a side lacking a zone is copied before the offset is attached; tzt goes to the
			// same XSTimeZone constructor the Calendar constructor feeds with milliseconds. A
			// zoned side is passed on as is and compareTo normalizes it in place.
			if (dtc.m_timeZone == null) {
				dtc = new XSDateTime(dtc);
				dtc.setTimeZone(timezone);
			}
			if (date.m_timeZone == null) {
				date = new XSDateTime(date);
				date.setTimeZone(timezone);
			}
		}
		return dtc.compareTo(date);
	}

	/**
	 * XSDateTimeインスタンスの順序関係を検証する。
	 * < : -1
	 * = : 0
	 * > : 1
	 * 
	 * ※順序が決まらない場合は例外送出
	 * 双方のインスタンスはUTCに標準化される。
	 * 
	 * @param dateTime テストされるdateTime参照
	 * @return 順序関係を表す値
	 * @throws OrderRelationException 順序が決まらない場合
	 */
	public int compareTo(XSDateTime dateTime) throws OrderRelationException {
		XSDateTime target1 = this;
		XSDateTime target2 = dateTime;
		int result;
		// check - 表記一貫性
		target1.normalizeToUTC();
		target2.normalizeToUTC();

		// <check - タイムゾーン有無>
		if (((target1.m_timeZone == null) && (target2.m_timeZone == null)) ||
				(target1.m_timeZone != null) && (target2.m_timeZone != null)) {
			// -2 from compareFields means some field is present on one side only, so the order is
			// indeterminate and an exception follows.
			if ((result = compareFields(target1, target2)) == -1) {
				return -1;
			} else if (result == 1) {
				return 1;
			} else if (result == 0) {
				return 0;
			} else {
				throw new OrderRelationException();
			}
		} else if (target1.m_timeZone != null && target2.m_timeZone == null) {
			// タイムゾーンのない側を ±14時間 ずらして比較する
			XSDateTime targetP;
			// addDuration returns a new object, so the zoneless argument itself is not shifted;
			// this instance is smaller only if below the shift built with true, larger only if
			// above the shift built with false, and anything between is indeterminate.
			targetP = target2.addDuration(new XSDuration(
					true, 0, 0, 0, 14, 0));
			if (compareFields(target1, targetP) == -1) {
				return -1;
			}
			targetP = target2.addDuration(new XSDuration(
					false, 0, 0, 0, 14, 0));
			if (compareFields(target1, targetP) == 1) {
				return 1;
			}

			// 順序が決まらない
			throw new OrderRelationException();
		} else if (target1.m_timeZone == null && target2.m_timeZone != null) {
			// タイムゾーンのない側を ±14時間 ずらして比較する
			XSDateTime targetP;
			// Mirror case with this instance zoneless: the shift built with false is used for the
			// smaller test and the one built with true for the larger test.
			targetP = target1.addDuration(new XSDuration(
					false, 0, 0, 0, 14, 0));
			if (compareFields(targetP, target2) == -1) {
				return -1;
			}
			targetP = target1.addDuration(new XSDuration(
					true, 0, 0, 0, 14, 0));
			if (compareFields(targetP, target2) == 1) {
				return 1;
			}

			// 順序が決まらない
			throw new OrderRelationException();
		} else {
			// ここには到達しない
			throw new OrderRelationException();
		}
		// </check - タイムゾーン有無>
	}

	/**
	 * 日付/時刻フィールドを年から順に比較する。
	 * 片方だけ未指定の項目があれば比較不能として -2 を返す。
	 * 
	 * また補完は行わない。
	 * 
	 * @param dateTime1 比較される参照
	 * @param dateTime2 比較する参照
	 * @return 比較結果(-1, 0, 1, 比較不能なら-2)
	 */
	private int compareFields(XSDateTime dateTime1, XSDateTime dateTime2) {

		// A negative year orders before any non-negative or absent year, decided before any field
		// is compared.
		if (dateTime1.hasNegativeYear() && !dateTime2.hasNegativeYear()) {
			return -1;
		} else if (!dateTime1.hasNegativeYear() && dateTime2.hasNegativeYear()) {
			return 1;
		}

		// 各項目を double の配列に変換(秒が未指定なら Double.NaN)
		double[] target1 = new double[] {
				dateTime1.m_year,
				dateTime1.m_month,
				dateTime1.m_day,
				dateTime1.m_hour,
				dateTime1.m_min,
				(dateTime1.m_sec != null) ? dateTime1.m_sec.doubleValue() : Double.NaN };
		// Integer.MIN_VALUE converts to double exactly, so the loop can still recognize the absent
		// marker.
		double[] target2 = new double[] {
				dateTime2.m_year,
				dateTime2.m_month,
				dateTime2.m_day,
				dateTime2.m_hour,
				dateTime2.m_min,
				(dateTime2.m_sec != null) ? dateTime2.m_sec.doubleValue() : Double.NaN };
		// Fields are compared from year down to seconds and the first difference decides; fields
		// absent on both sides are skipped.
		for (int i = 0; i < target1.length; i++) {
			// check - 値の不一致
			if (target1[i] == NOT_SPECIFIED && target2[i] == NOT_SPECIFIED) {
				continue;
			} else if (target1[i] == NOT_SPECIFIED || target2[i] == NOT_SPECIFIED) { // check - 表記不一致
				return -2;
			} else if (target1[i] < target2[i]) {
				if (!dateTime1.hasNegativeYear()) {
					return -1;
				} else {
					return 1;
				}
			} else if (target1[i] > target2[i]) {
				if (!dateTime1.hasNegativeYear()) {
					return 1;
				} else {
					return -1;
				}
			}
		}

		// ここまで落ちてきたら、項目内容は合致
		return 0;
	}

	/**
	 * this に Duration を加算したクラスを生成して返す。
	 * 
	 * @param duration 加算する日付と時刻の期間(Duration)参照(非null)
	 * @return this に加算された結果を表す日付(XSDateTime)参照(非null)
	 */
	public XSDateTime addDuration(XSDuration duration) {
		// フラグ（タイムゾーンの有無）
		boolean isSetTimeZone = m_timeZone != null;
		// フラグ（未指定のため補完した項目だけtrueに）
		boolean isMod0 = false; // year
		boolean isMod1 = false; // month
		boolean isMod2 = false; // day
		boolean isMod3 = false; // hour
		boolean isMod4 = false; // min
		boolean isMod5 = false; // sec


		// 補完値決定
		if (m_year == NOT_SPECIFIED) {
			// Absent fields get year 1, month 1, day 1 and zero time so the arithmetic works on
			// full values; this instance stays modified until the restore before returning.
			isMod0 = true;
			m_year = 1;
		}
		if (m_month == NOT_SPECIFIED) {
			isMod1 = true;
			m_month = 1;
		}
		if (m_day == NOT_SPECIFIED) {
			isMod2 = true;
			m_day = 1;
		}
		if (m_hour == NOT_SPECIFIED) {
			isMod3 = true;
			m_hour = 0;
		}
		if (m_min == NOT_SPECIFIED) {
			isMod4 = true;
			m_min = 0;
		}
		if (m_sec == null) {
			isMod5 = true;
			m_sec = BigDecimal.valueOf(0);
		}

		// Duration変換処理
		XSDuration thisDuration = new XSDuration();
		// A set sign negates every component, so the steps below only ever add.
		if (duration.m_sign) {
			thisDuration.m_years = -1 * duration.m_years;
			thisDuration.m_months = -1 * duration.m_months;
			thisDuration.m_days = -1 * duration.m_days;
			thisDuration.m_hours = -1 * duration.m_hours;
			thisDuration.m_minutes = -1 * duration.m_minutes;
			thisDuration.m_seconds = duration.m_seconds.negate();
		} else {
			thisDuration.m_years = duration.m_years;
			thisDuration.m_months = duration.m_months;
			thisDuration.m_days = duration.m_days;
			thisDuration.m_hours = duration.m_hours;
			thisDuration.m_minutes = duration.m_minutes;
			thisDuration.m_seconds = duration.m_seconds;
		}
		
		// Fields are carried as doubles so fQuotient and modulo can take them directly.
		double year;
		double month;
		double day;
		double hour;
		double min;
		BigDecimal sec;
		//--------------------------------------------------------------------
		// step-1
		month = m_month + thisDuration.m_months;
		// Month 11 plus 3 gives 14, which wraps to month 2 with a carry of 1 into the year.
		double carry = modulo(month, 1, 13);
		double retMin = fQuotient(month, 1, 13);
		month = carry;
		year = m_year + thisDuration.m_years + retMin;
		//--------------------------------------------------------------------
		// step-2
		sec = m_sec.add(thisDuration.m_seconds);
		// The seconds are added and carried as BigDecimal. For example, 59.5 plus 1
		// gives 0.5 seconds and 1 carried minute.
		BigDecimal secCarry = sec.divide(BigDecimal.valueOf(60), 0, RoundingMode.FLOOR);
		// Flooring also handles negatives: -30 seconds divides to -1, leaving 30 seconds and
		// borrowing one minute.
		retMin = secCarry.doubleValue();
		sec = sec.subtract(secCarry.multiply(BigDecimal.valueOf(60)));
		min = m_min + thisDuration.m_minutes + retMin;
		//--------------------------------------------------------------------
		// step-3
		carry = modulo(min, 60);
		// Minutes split into 0-59 plus carried hours: 75 gives 15 and 1, -5 gives 55 and -1.
		hour = fQuotient(min, 60);
		min = carry;
		hour = m_hour + thisDuration.m_hours + hour;
		//--------------------------------------------------------------------
		// step-4
		carry = modulo(hour, 24);
		// Hours split the same way into 0-23 plus carried days, e.g. 26 gives 2 and 1 day.
		retMin = fQuotient(hour, 24);
		hour = carry;
		// The start day is clamped into the month reached in step-1 before days are added, so day
		// 31 moved into a 30-day month becomes 30.
		if (m_day > maximumDayInMonthFor(year, month)) {
			day = maximumDayInMonthFor(year, month);
		} else {
			if (m_day < 1) {
				day = 1;
			} else {
				day = m_day;
			}
		}
		day = day + thisDuration.m_days + retMin;
		//--------------------------------------------------------------------
		// step-5
		while (true) {
			// Each pass moves one month: a day below 1 borrows the previous month's length and a
			// day past the month's end gives back this month's length, rewrapping month and year;
			// day 0 in month 3 becomes the last day of month 2.
			if (day < 1) {
				// month - 1 can be 0 here; maximumDayInMonthFor wraps it to month 12 of the
				// previous year.
				day += maximumDayInMonthFor(year, month - 1);
				month = month - 1;
				carry = modulo(month, 1, 13);
				retMin = fQuotient(month, 1, 13);
				month = carry;
				year = year + retMin;
			} else {
				if (day > maximumDayInMonthFor(year, month)) {
					day -= maximumDayInMonthFor(year, month);
					month = month + 1;
					carry = modulo(month, 1, 13);
					retMin = fQuotient(month, 1, 13);
					month = carry;
					year = year + retMin;
				} else {
					break;
				}
			}
		}
		//--------------------------------------------------------------------
		// step-6
		XSDateTime ret = new XSDateTime();
		// Only fields present on entry are set, so an absent field stays absent in the result even
		// though its filled value took part in the carries.
		if ( ! isMod0) {
			ret.set(Calendar.YEAR, (int) year);
		}
		if ( ! isMod1) {
			ret.set(Calendar.MONTH, (int) month);
		}
		if ( ! isMod2) {
			ret.set(Calendar.DAY_OF_MONTH, (int) day);
		}
		if ( ! isMod3) {
			ret.set(Calendar.HOUR_OF_DAY, (int) hour);
		}
		if ( ! isMod4) {
			ret.set(Calendar.MINUTE, (int) min);
		}
		if ( ! isMod5) {
			// sec is kept as BigDecimal, so a fraction such as 0.1 keeps its decimal digits.
			ret.setSec(sec);
		}
		//--------------------------------------------------------------------
		// step-7
		if (isSetTimeZone) {
			// <control>
			if ( ! getTimeZone().equals(XSDateTime.UTC)) {
				// A non-UTC zone is passed by reference, so the result shares this instance's
				// XSTimeZone object; without a zone on this instance the result has none.
				ret.setTimeZone(m_timeZone);
			} else {
				ret.setTimeZone(XSDateTime.UTC);
			}
			// </control>
		}

		// 補完した項目を未指定に戻す
		if (isMod0) {
			// Filled fields go back to their absent markers, so this instance ends with the fields
			// it had on entry.
			m_year = NOT_SPECIFIED;
		}
		if (isMod1) {
			m_month = NOT_SPECIFIED;
		}
		if (isMod2) {
			m_day = NOT_SPECIFIED;
		}
		if (isMod3) {
			m_hour = NOT_SPECIFIED;
		}
		if (isMod4) {
			m_min = NOT_SPECIFIED;
		}
		if (isMod5) {
			m_sec = null;
		}

		return ret;
	}

	/**
	 * 
	 * @param n1 numerator
	 * @param n2 denominator
	 * @return floor(n1 / n2)
	 */
	static int fQuotient(double n1, double n2) {
		// Floor, not truncation: fQuotient(-1, 12) is -1, not 0.
		return (int) Math.floor(n1 / n2);
	}

	/**
	 * 
	 * @param n value
	 * @param s range start
	 * @param e range end
	 * @return quotient
	 */
	static int fQuotient(double n, double s, double e) {
		// Quotient for values kept in [s, e): fQuotient(14, 1, 13) = floor(13 / 12) = 1 and
		// fQuotient(0, 1, 13) = -1.
		return fQuotient((n - s), (e - s));
	}

	/**
	 * 
	 * @param n1 numerator
	 * @param n2 denominator
	 * @return remainder
	 */
	static double modulo(double n1, double n2) {
		// The remainder takes the divisor's sign: modulo(-5, 60) = -5 - (-1 * 60) = 55.
		return n1 - (fQuotient(n1, n2) * n2);
	}

	/**
	 * 
	 * @param n value
	 * @param s range start
	 * @param e range end
	 * @return remainder
	 */
	static double modulo(double n, double s, double e) {
		// Wraps n into [s, e): modulo(14, 1, 13) = 1 + modulo(13, 12) = 2, and modulo(0, 1, 13) =
		// 12.
		return (s + modulo((n - s), (e - s)));
	}

	/**
	 * 与えられた年・月を表す日付の場合、最大何日まで可能かを返す。
	 * （2月は考慮している）
	 * 
	 * @param yearData 年
	 * @param monthData 月
	 * @return 与えられた年・月を表す日付の場合、最大何日まで可能かを返す。
	 */
	static int maximumDayInMonthFor(double yearData,
			double monthData) {
		// Month and year are normalized first so the out-of-range months from step-5 work: month 0
		// of year 5 is read as month 12 of year 4.
		double month = modulo(monthData, 1, 13);
		double year = yearData + fQuotient(monthData, 1, 13);

		if ((month == 1) ||
				(month == 3) ||
				(month == 5) ||
				(month == 7) ||
				(month == 8) ||
				(month == 10) ||
				(month == 12)) {
			// 31日
			return 31;
		} else if ((month == 4) ||
				(month == 6) ||
				(month == 9) ||
				(month == 11)) {
			// 30日
			return 30;
		} else {
			if (month == 2) {
				// Leap rule: a multiple of 400 is leap, otherwise a multiple of 4 that is not a
				// multiple of 100; year 400 gives 29, year 100 gives 28, year 8 gives 29.
				if (modulo(year, 400) == 0) {
					// 2月は29日
					return 29;
				}
				if (modulo(year, 100) != 0) {
					if (modulo(year, 4) == 0) {
						// 2月は29日
						return 29;
					}
				}
			}

			// 2月は28日
			return 28;
		}
	}
}
