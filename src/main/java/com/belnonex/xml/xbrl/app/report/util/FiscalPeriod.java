/*
 * Extends a start/end date pair with a month offset and a month length, as computed by
 * FiscalPeriodAnalyzer, so that periods can be looked up by those two numbers. Equality and
 * hashing add the two month values to the inherited date comparison.
 */
package com.belnonex.xml.xbrl.app.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FiscalPeriod extends PeriodDuration {

  private int monthOffset;
  private int monthDuration;

  public FiscalPeriod(int offset, int duration, Date startDate, Date endDate) {
    super(startDate, endDate);
    this.monthOffset = offset;
    this.monthDuration = duration;
  }

  public int getMonthDuration() {
    return monthDuration;
  }

  public int getMonthOffset() {
    return monthOffset;
  }

  public int hashCode() {
    // Combines both month values with the inherited date hash, which keeps it consistent with
    // equals.
    return monthOffset * 71 + monthDuration * 13 + super.hashCode();
  }

  public boolean equals(Object o) {
    if (!(o instanceof FiscalPeriod)) {
      return false;
    }
    FiscalPeriod v = (FiscalPeriod) o;
    // The month values are compared first, so the superclass date check runs only when both of
    // them match.
    if (this.monthDuration != v.getMonthDuration()) {
      return false;
    }
    if (this.monthOffset != v.getMonthOffset()) {
      return false;
    }
    return super.equals(o);
  }

  public String toString() {
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    return new StringBuffer()
        .append("[")
        .append("offset : ")
        .append(monthOffset)
        .append(", duration : ")
        .append(monthDuration)
        .append(", startDate : ")
        .append(df.format(getStartDate()))
        .append(", endDate : ")
        .append(df.format(getEndDate()))
        .append("]")
        .toString();
  }

}
