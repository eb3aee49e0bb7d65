/*
 * The numeric item diff. It adds both NumericValue objects and flags for unit reference,
 * numerator, denominator, decimals and precision.
 */
package com.belnonex.xml.xbrl.diff.instance;

import com.belnonex.xml.xbrl.xwand.instance.NumericValue;

/**
 * NumericItemDiffInfo の差分情報。
 */
public interface NumericItemDiffInfo extends ItemDiffInfo {
  public boolean isDenominatorModified();
  public boolean isNumeratorModified();
  public boolean isUnitRefModified();
  public NumericValue getFirstNumericValue();
  public NumericValue getSecondNumericValue();
  public boolean isDecimalsModified();
  public boolean isPrecisionModified();
}
