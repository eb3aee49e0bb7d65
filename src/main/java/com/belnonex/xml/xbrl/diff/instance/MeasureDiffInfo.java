package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.Measure;

/**
 * MeasureDiffInfo の差分情報。
 */
public interface MeasureDiffInfo extends XBRLDiffInfo {
  /**
   * The diff of a measure. It holds both Measure objects and a value flag. getMeasureType returns
   * a short code that distinguishes kinds of measure.
   */
  public Measure getFirstMeasure();
  public Measure getSecondMeasure();
  public short getMeasureType();
  public boolean isValueModified();
}
