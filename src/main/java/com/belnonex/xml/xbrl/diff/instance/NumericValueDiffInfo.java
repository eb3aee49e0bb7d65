/*
 * A standalone diff of two NumericValue objects, with flags for decimals, precision and the value.
 * It has the same value-level flags as NumericItemDiffInfo, minus the item-level fields.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.diff.common.XBRLDiffInfo;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * NumericValueDiffInfo の差分情報。
 */
public interface NumericValueDiffInfo extends XBRLDiffInfo {
  public NumericValue getFirstNumericValue();
  public NumericValue getSecondNumericValue();
  public boolean isDecimalsModified();
  public boolean isPrecisionModified();
  public boolean isValueModified();
}
