/*
 * Keeps FiscalPeriod objects in insertion order and skips any that equal an existing entry;
 * entries are found by month offset and duration with a linear scan.
 */
package com.belnonex.xml.xbrl.app.report.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FiscalPeriodSet {

  private List periods;

  public FiscalPeriodSet() {
    this.periods = new ArrayList(5);
  }

  public Iterator getFiscalPeriods() {
    return periods.iterator();
  }

  public void addFiscalPeriod(FiscalPeriod period) {
    if (!periods.contains(period)) {
      periods.add(period);
    }
  }

  public void removeFiscalPeriod(FiscalPeriod period) {
    periods.remove(period);
  }

  public FiscalPeriod getFiscalPeriod(int offset, int duration) {
    for (int i = 0, size = periods.size(); i < size; i++) {
      FiscalPeriod p = (FiscalPeriod) periods.get(i);
      // Matches on the two month values only, ignoring the dates, and returns the first such entry
      // in insertion order, or null when none matches.
      if (p.getMonthOffset() == offset && p.getMonthDuration() == duration) {
        return p;
      }
    }
    return null;
  }

  public void clear() {
    periods.clear();
  }

  public String toString() {
    StringBuffer sb = new StringBuffer();
    Iterator iter = getFiscalPeriods();

    while (iter.hasNext()) {
      sb.append(iter.next());
      sb.append('\n');
    }
    return sb.toString();
  }

}
