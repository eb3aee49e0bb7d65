/*
 * Holds a start date and an end date, and treats two instances as equal when both dates are equal,
 * with a matching hash code; FiscalPeriodSet's duplicate check relies on this.
 */
package com.belnonex.xml.xbrl.app.report.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PeriodDuration {

  private Date startDate;
  private Date endDate;

  public PeriodDuration(Date startDate, Date endDate) {
    this.startDate = startDate;
    this.endDate = endDate;
  }

  public Date getStartDate() {
    return this.startDate;
  }

  public Date getEndDate() {
    return this.endDate;
  }

  public int hashCode() {
    return startDate.hashCode() * 31 + endDate.hashCode();
  }

  public boolean equals(Object o) {
    if (!(o instanceof PeriodDuration)) {
      return false;
    }
    PeriodDuration pd = (PeriodDuration) o;
    if (!(this.startDate.equals(pd.getStartDate()))) {
      return false;
    }
    if (!(this.endDate.equals(pd.getEndDate()))) {
      return false;
    }
    return true;
  }

  public String toString() {
    // Both dates are printed to the second, using a new formatter on each call.
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
    return new StringBuffer()
        .append("[")
        .append("startDate : ")
        .append(df.format(startDate))
        .append(", endDate : ")
        .append(df.format(endDate))
        .append("]")
        .toString();
  }

}
