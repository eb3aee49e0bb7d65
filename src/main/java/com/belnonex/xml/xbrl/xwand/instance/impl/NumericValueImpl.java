package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalArgumentException;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLIllegalStateException;
import com.belnonex.xml.xbrl.xwand.helper.InstanceUtils;
import com.belnonex.xml.xbrl.xwand.instance.NumericValue;
import com.belnonex.xml.xbrl.xwand.util.Utils;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Holds a numeric fact value with either a precision or a decimals attribute, never both, or one
 * of the INF, -INF and NaN flags in place of a value. The rounded value is cached until value,
 * precision, decimals or rounding mode changes.
 */
public final class NumericValueImpl implements  NumericValue,
java.io.Serializable {

  private static final long serialVersionUID = 3757780513854416014L;
  /**
   * value is the numeric value.
   */
  private BigDecimal value;
  /**
   * m_rValue is rounded value.
   */
  private BigDecimal m_rValue;
  /**
   * precision is precision attribute.
   */
  private String precision;
  /**
   * decimals is decimals attribute.
   */
  private String decimals;
  /**
   * m_inf is INF.
   */
  private boolean m_inf    = false;
  /**
   * m_ninf is -INF.
   */
  private boolean m_ninf   = false;
  /**
   * m_nan is NaN.
   */
  private boolean m_nan    = false;
  /**
   * m_prevRoundingMode is previous rounding mode.
   */
  private int     m_prevRoundingMode = -1;

  /**
   *
   * @return value of NumericValue
   */
  public BigDecimal getValue() {
    return value;
  }
  /**
   *
   *@param value set value to NumericValue
   */
  public void setValue(BigDecimal value) {
    this.value = value;
    // A new value drops the cached rounded value and clears all three special flags, so a plain
    // value and a special flag are never set together.
    this.m_rValue = null;
    this.m_inf  = false;
    this.m_ninf = false;
    this.m_nan  = false;
  }
  /**
   *
   * @return rounded value of NumericValue
   */

  public BigDecimal getRoundedValue() {
    return getRoundedValue(BigDecimal.ROUND_HALF_EVEN);
  }

  /**
   * The cache holds the result for one rounding mode only, so switching modes recomputes it.
   * Synchronized so the mode and the cache are updated together.
   */
  public synchronized BigDecimal getRoundedValue(final int roundingMode) {

    if (this.m_prevRoundingMode != roundingMode) {
      m_rValue = null;
      this.m_prevRoundingMode = roundingMode;
    }

    if (m_rValue == null) {
      m_rValue = getRoundedValue(value, this.precision, this.decimals, this.m_prevRoundingMode);
    }
    return (m_rValue);
  }

  public static final BigDecimal getRoundedValue(final BigDecimal value,
      final String precision,
      final String decimals,
      final int roundingMode) {
    BigDecimal rValue;

    // With neither attribute, or with no value, the value is returned unrounded, and null stays
    // null. Precision is checked first, but the setters keep the two exclusive.
    if ((precision == null && decimals == null) || value == null) {
      rValue = value;
    } else if (precision != null) {
      rValue = InstanceUtils.convertPrecision(value, precision, roundingMode);
    } else {
      rValue = InstanceUtils.convertDecimal(value, decimals, roundingMode);
    }

    return (rValue);
  }
  /**
   *
   * @return precision of NumericValue
   */
  public String getPrecision() {
    return precision;
  }

  /**
   *
   *@param precision set precision to NumericValue
   */
  public void setPrecision(final String precision) {

    // "INF" is stored as is. Any other text must parse as a non-negative int; bad syntax and
    // negative numbers both throw 4121.
    if (precision != null && !precision.equals("INF")) {
      try {
        final int iPrecision = Integer.parseInt(precision);
        if (iPrecision < 0) {
          final String[] args = new String[] {precision};
          throw new XBRLIllegalArgumentException(
              4121,
              args);
        }
      } catch (NumberFormatException e) {
        final String[] args = new String[] {precision};
        throw new XBRLIllegalArgumentException(
            4121,
            args);
      }
    }

    // To switch from decimals to precision, clear decimals with null first, or this throws 4162.
    // Passing null is always allowed.
    if (precision != null && decimals != null) {
      throw new XBRLIllegalStateException(
          4162,
          null);
    }

    this.precision = precision;
    this.m_rValue = null;
  }
  /**
   *
   * @return decimals of NumericValue
   */
  public String getDecimals() {
    return decimals;
  }
  /**
   *
   *@param decimals set decimals to NumericValue
   */
  public void setDecimals(final String decimals) {

    // Unlike precision, decimals may be negative; it only has to parse as an int.
    if (decimals != null && !decimals.equals("INF")) {
      try {
        Integer.parseInt(decimals);

      } catch (NumberFormatException e) {
        final String[] args = new String[] {decimals};
        throw new XBRLIllegalArgumentException(
            4128,
            args);
      }
    }

    if (precision != null && decimals != null) {
      throw new XBRLIllegalStateException(
          4162,
          null);
    }

    this.decimals = decimals;
    this.m_rValue = null;
  }
  /**
   *
   * @return inferred precision of NumericValue
   */
  public String getInferredPrecision() {
    // An explicit precision wins. No value, or NaN, gives null.
    if (precision != null) {
      return (this.precision);
    } else if (!isValueSpecified() || isNaN()) {
      return (null);
    }

    if (decimals != null && !decimals.equals("INF") && value != null) {
      int intPart;
      String strValue = Utils.toString(value.abs());
      int pointPosition = strValue.indexOf('.');
      if (pointPosition < 0) {
        pointPosition = strValue.length();
      }
      // Worked example: 123.45 with decimals 1 gives 3 integer digits + 1 = 4. For 0.00456 with
      // decimals 4, the first non-zero digit is 2 places after the point, so 4 - 2 = 2. The result
      // is never below 0, and a zero value gives decimals itself.
      intPart = pointPosition;
      final int iDecimals = Integer.parseInt(decimals);

      if (Double.parseDouble(strValue) >= 1) {
        intPart += iDecimals;
        return (String.valueOf(intPart < 0 ? 0 : intPart));
      }
      final int len = strValue.length();
      for (int i = pointPosition + 1; i < len; i++) {
        if (strValue.charAt(i) != '0') {
          intPart = iDecimals - (i - pointPosition - 1);
          return (String.valueOf(intPart < 0 ? 0 : intPart));
        }
      }
      intPart = iDecimals;
      return (String.valueOf(intPart < 0 ? 0 : intPart));
    }
    // Reached when decimals is absent or "INF", or when only the INF or -INF flag is set.
    return ("INF");
  }
  /**
   *
   * @return inferred decimals of NumericValue
   */
  public String getInferredDecimals() {

    if (decimals != null) {
      return (this.decimals);
    } else   if (!isValueSpecified() || isNaN()) {
      return (null);
    }

    // Worked example: 123.45 with precision 4 gives 4 - 3 = 1. 0.00456 with precision 2 gives 2 +
    // 2 = 4. 12345 with precision 2 gives -3; the result is not clamped.
    if (precision != null && !precision.equals("INF")) {
      if (value == null) {
        return (null);
      }

      int intPart;
      String strValue = Utils.toString(value.abs());
      int pointPosition = strValue.indexOf('.');
      if (pointPosition < 0) {
        pointPosition = strValue.length();
      }
      intPart = pointPosition;
      final int iPrecision = Integer.parseInt(precision);

      // Precision 0 has no decimals equivalent, so null is returned.
      if (iPrecision == 0) {
        return (null);
      }

      if (Double.parseDouble(strValue) >= 1) {
        intPart = iPrecision - intPart;
        return (String.valueOf(intPart));
      }
      final int len = strValue.length();

      for (int i = pointPosition + 1; i < len; i++) {
        if (strValue.charAt(i) != '0') {
          intPart = iPrecision + (i - pointPosition - 1);
          return (String.valueOf(intPart));
        }
      }
      intPart = iPrecision;
      return (String.valueOf(intPart));
    }
    // Reached when precision is absent or "INF".
    return ("INF");
  }
  /**
   * get true if value of numeric value is INF
   * @return  true if value of numeric value is INF
   **/
  public boolean isInfinity() {
    return (m_inf);
  }
  /**
   * set value of numeric value INF
   * @param isInf if true set INF
   **/
  public void setInfinity(final boolean isInf) {
    // Setting true clears the value, the cache and the other flags. Setting false clears only this
    // flag, which can leave nothing specified.
    m_inf = isInf;
    if (isInf) {
      value = null;
      m_rValue = null;
      m_ninf = false;
      m_nan  = false;
    }
  }
  /**
   * get true if value of numeric value is -INF
   * @return  true if value of numeric value is -INF
   **/
  public boolean isNegativeInfinity() {
    return (m_ninf);
  }
  /**
   * set value of numeric value -INF
   * @param isNinf if true set -INF
   **/
  public void setNegativeInfinity(final boolean isNinf) {

    m_ninf = isNinf;
    if (isNinf) {
      value = null;
      m_rValue = null;
      m_inf  = false;
      m_nan  = false;
    }
  }
  /**
   * get true if value of numeric value is NaN
   * @return  true if value of numeric value is NaN
   **/
  public boolean isNaN() {
    return (m_nan);
  }
  /**
   * set value of numeric value NaN
   * @param isNaN if true set NaN
   **/
  public void setNaN(final boolean isNaN) {

    m_nan = isNaN;
    if (isNaN) {
      value = null;
      m_rValue = null;
      m_inf  = false;
      m_ninf = false;
    }
  }
  /**
   * get true if value of numeric value is specified
   * @return  true if value of numeric value is specified
   **/
  public boolean isValueSpecified() {
    // True when a plain value or any one of the three special flags is present.
    return (getValue() != null || isInfinity() || isNegativeInfinity() || isNaN());
  }

}
