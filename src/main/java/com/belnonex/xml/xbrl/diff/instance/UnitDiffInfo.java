/*
 * Holds the difference between one unit on each compared side: the unit from each side, whether
 * its id changed, and three separate diff lists for plain, numerator and denominator measures.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.DiffInfoList;
import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.Unit;

/**
 * UnitDiffInfo の差分情報。
 */
public interface UnitDiffInfo extends XBRLDiffInfo {
  public Unit getFirstUnit();
  public Unit getSecondUnit();
  public boolean isIdModified();
  public DiffInfoList getMeasureDiffInfoList();
  public DiffInfoList getNumeratorMeasureDiffInfoList();
  public DiffInfoList getDenominatorMeasureDiffInfoList();
}
