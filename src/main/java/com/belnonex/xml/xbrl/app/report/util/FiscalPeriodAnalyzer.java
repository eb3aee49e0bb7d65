/*
 * Reduces the periods of an XBRL context list to distinct FiscalPeriod entries. Each entry is
 * keyed by how many months its end lies from a reference date and how many months it spans.
 * initialize clears and refills the shared FiscalPeriodSet, and takes the latest context end date
 * as the reference when none is given. getFiscalPeriod answers from whatever the last initialize
 * call stored. Month counts come from a rounded day-based conversion, so lookups must use those
 * rounded numbers rather than exact calendar months.
 */
package com.belnonex.xml.xbrl.app.report.util;

import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Duration;
import com.belnonex.xml.xbrl.xwand.instance.Instant;
import com.belnonex.xml.xbrl.xwand.instance.Period;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class FiscalPeriodAnalyzer {

  private FiscalPeriodSet periodSet;

  public FiscalPeriodAnalyzer() {
    this.periodSet = new FiscalPeriodSet();
  }

  public void initialize(ContextList contextList, Date referenceDate) {

    this.periodSet.clear();

    // find the latest end date in the contexts.
    if (referenceDate == null) {
      referenceDate = latestEndDate(contextList);

      if (referenceDate == null) {
        // No context has an instant or start/end period, so the set stays empty.
        return;
      }
    }

    Set registeredDates = new HashSet();

    for (int i = 0, size = contextList.size(); i < size; i++) {

      Context c = contextList.get(i);

      Date startDate = startDateOf(c);
      Date endDate = endDateOf(c);

      if (startDate == null || endDate == null) {
        continue;
      }

      // Contexts that repeat exactly the same start and end instants are processed only once.
      String dateKey =
          startDate.getTime() + " " + endDate.getTime();
      if (registeredDates.contains(dateKey)) {
        continue;
      }
      registeredDates.add(dateKey);

      // Offset is end minus reference, so with the default reference (the latest end) it is zero
      // or negative; an end one year earlier gives about -12.
      int offset = monthsBetween(endDate, referenceDate);
      int duration = monthsBetween(endDate, startDate);

      FiscalPeriod period = periodSet.getFiscalPeriod(offset, duration);
      // The first context found for an offset/duration pair keeps its dates, and later contexts
      // that round to the same pair are dropped.
      if (period != null) {
        continue;
      }

      // period not found.
      period =
          new FiscalPeriod(offset, duration, startDate, endDate);
      periodSet.addFiscalPeriod(period);
    }
  }

  public FiscalPeriod getFiscalPeriod(int offset, int duration) {
    return periodSet.getFiscalPeriod(offset, duration);
  }

  public String toString() {
    return periodSet.toString();
  }

  private Date latestEndDate(ContextList contextList) {

    Date latestEndDate = null;

    for (int i = 0, size = contextList.size(); i < size; i++) {

      Context c = contextList.get(i);
      Date endDate = endDateOf(c);

      if (endDate == null) {
        continue;
      }

      if (latestEndDate == null || latestEndDate.compareTo(endDate) < 0) {

        latestEndDate = endDate;
      }
    }

    return latestEndDate;
  }

  private final Date startDateOf(Context c) {
    Date startDate = null;
    Period p = c.getPeriod();

    // 1 = instant, 3 = start/end duration
    if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
      // An instant yields the same date as both start and end, so its duration comes out as 0.
      startDate = ((Instant) p).getDateAsDateObject();
    }
    else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
      startDate = ((Duration) p).getStartDateAsDateObject();
    }

    return startDate;
  }

  private final Date endDateOf(Context c) {
    Date endDate = null;
    Period p = c.getPeriod();

    // 1 = instant, 3 = start/end duration
    if (p.getPeriodType() == Period.PERIOD_TYPE_INSTANT) {
      endDate = ((Instant) p).getDateAsDateObject();
    }
    else if (p.getPeriodType() == Period.PERIOD_TYPE_DURATION) {
      endDate = ((Duration) p).getEndDateAsDateObject();
    }

    return endDate;
  }

  private int monthsBetween(Date date1, Date date2) {
    long time1 = date1.getTime();
    long time2 = date2.getTime();

    if (time1 == time2) {
      return 0;
    }

    // Whole days (the long division truncates) are divided by 30.42 and rounded: 365 days gives
    // 11.999, rounded to 12, and 90 days gives 2.96, rounded to 3.
    int v = (int) Math.round((time1 - time2) / (1000 * 60 * 60 * 24)
                             / 30.42);

    return v;
  }
}
