/*
 * Decides whether two XBRL periods match after the first side's dates are shifted by a set
 * duration and widened by a tolerance range. Each date is parsed as an XMLGregorianCalendar and
 * shifted, giving the interval [shifted − range, shifted + range]. The second date must fall
 * inside it, with both ends included. An instant compares its one date, while a duration needs
 * both its start and end dates to match. Periods of different types give FALSE, and other period
 * types or non-period objects give null.
 */
package com.belnonex.xml.xbrl.diff.processor.resolver;

import com.belnonex.xml.xbrl.diff.common.ComparisonInfo;
import com.belnonex.xml.xbrl.diff.processor.ObjectComparator;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import javax.xml.datatype.DatatypeConfigurationException;
import javax.xml.datatype.DatatypeConstants;
import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * 相対期間の比較: 二つ目の期間の日付が、一つ目の期間の日付を duration だけずらした日付から
 * range 以内にあれば同じ期間と見なす (期間の各日付について)。sameDateAsEquivalent のときは
 * 日付が同じ期間も同じと見なす。期間 (Period) 以外のオブジェクトは判定しない (null)。
 */
public class RelativePeriodComparator implements ObjectComparator {

  /**
   * 符号と年月日時分秒からなる期間の長さ。
   */
  public static class Duration {
    /**
     * A sign below 0 makes the duration negative. Any other sign, 0 included, is positive.
     */
    private final int sign;
    private final int year;
    private final int month;
    private final int day;
    private final int hour;
    private final int minute;
    private final int second;

    public Duration(int sign, int year, int month, int day, int hour, int minute, int second) {
      this.sign = sign;
      this.year = year;
      this.month = month;
      this.day = day;
      this.hour = hour;
      this.minute = minute;
      this.second = second;
    }

    public int getSign() {
      return sign;
    }

    public int getYear() {
      return year;
    }

    public int getMonth() {
      return month;
    }

    public int getHour() {
      return hour;
    }

    public int getMinute() {
      return minute;
    }

    public int getSecond() {
      return second;
    }

    public int getDay() {
      return day;
    }

    /**
     * The sign is ignored here, so a negative zero still counts as zero.
     */
    private boolean isZero() {
      return year == 0 && month == 0 && day == 0 && hour == 0 && minute == 0 && second == 0;
    }

    private javax.xml.datatype.Duration toXMLDuration(DatatypeFactory factory, boolean negate) {
      // negate flips the sign: sign 1 with negate true gives a negative duration, which is how the
      // lower bound is made.
      boolean positive = (sign >= 0) != negate;
      // newDuration rejects negative field values with IllegalArgumentException, and matches turns
      // that into false.
      return factory.newDuration(positive, year, month, day, hour, minute, second);
    }

    /**
     * xs:duration の字句表現 (例 P1Y2M3DT0H0M0S、負なら先頭に -)。
     */
    public String toString() {
      // Example: sign −1, year 1, day 2 and the rest 0 give "-P1Y0M2DT0H0M0S".
      return (sign < 0 ? "-" : "") + "P" + year + "Y" + month + "M" + day + "DT"
          + hour + "H" + minute + "M" + second + "S";
    }
  }

  /**
   * Both start at zero, so a new comparator accepts only dates that compare equal after parsing.
   */
  private Duration duration = new Duration(1, 0, 0, 0, 0, 0, 0);
  private Duration range = new Duration(1, 0, 0, 0, 0, 0, 0);
  /**
   * When true, dates whose trimmed text is identical match before any parsing, even text that
   * cannot be parsed.
   */
  private boolean sameDateAsEquivalent;

  public RelativePeriodComparator() {
  }

  public Duration getDuration() {
    return duration;
  }

  public void setDuration(Duration duration) {
    // A null duration means no shift in matches, and a null range means no tolerance.
    this.duration = duration;
  }

  public Duration getRange() {
    return range;
  }

  public void setRange(Duration range) {
    this.range = range;
  }

  public boolean isSameDateAsEquivalent() {
    return sameDateAsEquivalent;
  }

  public void setSameDateAsEquivalent(boolean sameDateAsEquivalent) {
    this.sameDateAsEquivalent = sameDateAsEquivalent;
  }

  /**
   * @return ずらす期間も許容範囲もないとき true。
   */
  public boolean isEmpty() {
    // sameDateAsEquivalent is not taken into account.
    return (duration == null || duration.isZero()) && (range == null || range.isZero());
  }

  public Boolean isEquivalent(Object obj1, Object obj2, ComparisonInfo comparisonInfo) {
    if (!(obj1 instanceof Period) || !(obj2 instanceof Period)) {
      return null;
    }
    Period p1 = (Period)obj1;
    Period p2 = (Period)obj2;
    // Different period types give a firm FALSE, not null.
    if (p1.getPeriodType() != p2.getPeriodType()) {
      return Boolean.FALSE;
    }
    // 1: instant, 3: duration, それ以外 (forever) は判定しない。
    if (p1.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
      // Both casts depend on the period types being equal, which was checked above.
      return Boolean.valueOf(matches(((Instant)p1).getDate(), ((Instant)p2).getDate()));
    } else if (p1.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
      com.belnonex.xml.xbrl.xwand.instance.Duration d1 = (com.belnonex.xml.xbrl.xwand.instance.Duration)p1;
      com.belnonex.xml.xbrl.xwand.instance.Duration d2 = (com.belnonex.xml.xbrl.xwand.instance.Duration)p2;
      // A duration matches only if its start dates and its end dates both match.
      return Boolean.valueOf(matches(d1.getStartDate(), d2.getStartDate())
                             && matches(d1.getEndDate(), d2.getEndDate()));
    }
    return null;
  }

  private boolean matches(String date1, String date2) {
    if (date1 == null || date2 == null) {
      // Two null dates match, but a single null does not.
      return date1 == date2;
    }
    if (sameDateAsEquivalent && date1.trim().equals(date2.trim())) {
      return true;
    }
    try {
      // A factory configuration failure is caught below and counts as no match.
      DatatypeFactory factory = DatatypeFactory.newInstance();
      XMLGregorianCalendar shifted = factory.newXMLGregorianCalendar(date1.trim());
      if (duration != null) shifted.add(duration.toXMLDuration(factory, false));
      // add changes a calendar in place, so the clones keep low and high separate. Example: a
      // shift of P1Y and a range of P2D on date D give [D+1Y−2D, D+1Y+2D].
      XMLGregorianCalendar low = (XMLGregorianCalendar)shifted.clone();
      XMLGregorianCalendar high = (XMLGregorianCalendar)shifted.clone();
      if (range != null) {
        low.add(range.toXMLDuration(factory, true));
        high.add(range.toXMLDuration(factory, false));
      }
      XMLGregorianCalendar other = factory.newXMLGregorianCalendar(date2.trim());
      return low.compare(other) != DatatypeConstants.GREATER
          && other.compare(high) != DatatypeConstants.GREATER;
    } catch (DatatypeConfigurationException e) {
      return false;
    } catch (IllegalArgumentException e) {
      // Text that cannot be parsed, or negative duration fields, give false rather than null.
      return false;
    }
  }
}
