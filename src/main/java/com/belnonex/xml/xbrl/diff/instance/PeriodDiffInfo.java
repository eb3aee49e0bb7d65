/*
 * The diff of a context period. It holds both Period objects and separate flags for date, start
 * date, end date and period type.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.xwand.instance.Period;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;

/**
 * PeriodDiffInfo の差分情報。
 */
public interface PeriodDiffInfo extends XBRLDiffInfo {
  public Period getFirstPeriod();
  public Period getSecondPeriod();
  public boolean isDateModified();
  public boolean isStartDateModified();
  public boolean isEndDateModified();
  public boolean isPeriodTypeModified();
}
