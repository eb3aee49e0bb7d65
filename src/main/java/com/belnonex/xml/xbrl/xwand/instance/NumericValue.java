package com.belnonex.xml.xbrl.xwand.instance;

import java.math.BigDecimal;

/**
 * This interface represents an <code>numeric value with attributes 
 * described as in xsd-instance</code> which is applied to items and tuples.
 * Note that these are not defined as components in the XBRL Instance 
 * document model.
 * <p>
 * 
 *
 */
public interface NumericValue {
  
  /**
   * Constant for "INF"
   */
  String INF = "INF";
  
  /**
   * This method returns a numeric value if one exists.
   * 
   * @return a numeric value
   * @see #setValue
   */
  BigDecimal getValue();
  
  /**
   * This method sets a numeric value.
   * <p>
   * NOTE: 
   *  (1) When we set a num to this field, this value should be
   *      checked by the type declaration.  If this field doesn't
   *      satisfy the type value space constraints, an exception
   *      could be thrown.
   *  (2) When the setValue method is executed, how should the 
   *      infinite flag be managed?
   * 
   * @param  num a numeric value
   * @see #getValue
   */
  void setValue(BigDecimal num);
  
  /**
   * This method returns a rounded numeric value based on the precision
   * or the decimals attribute of this numeric value. If this numeric 
   * object has neither precision nor decimals, null will be returned.
   * <p>
   * Note: 
   * This method cannot handle the case when multiple instances'
   * values are to be compared, since the precision/decimals are
   * defined for each instance.
   * Use <code>getRoundedValue(int scale)</code> method.
   * 
   * @return a numeric value
   * @see #getRoundedValue(int scale) 
   */
  BigDecimal getRoundedValue();
  
  /**
   * This method returns a rounded numeric value based on the precision
   * or the decimals attribute of this numeric value. If this numeric 
   * object has neither precision nor decimals, null will be returned.
   * <p>
   * To adjust the minimum precision required by 2 or several instances,
   * the <code>scale</code> is used to override precision/decimals.
   * Value -1 means that precision/decimal value will be applied.
   * Otherwise, the value should be a non-negative integer which is
   * used to override precision/decimals.
   * 
   * @param scale a scale to override precision/decimals  
   * @return a numeric value
   *
   */
  BigDecimal getRoundedValue(int scale);
  
  /**
   * This method returns a precision string of this numeric value.
   * 
   * @return a precision string
   * @see #setPrecision
   */
  String getPrecision();
  
  /**
   * This method sets a precision string.
   * 
   * @param precision a precision
   * @see #getPrecision
   */
  void setPrecision(String precision);
  
  /**
   * This method returns a decimals string of this numeric value.
   * 
   * @return decimals string
   * @see #setDecimals
   */
  String getDecimals();
  
  /**
   * This method sets a precision string.
   * 
   * @param  decimals a decimals string
   * @see #getDecimals
   */
  void setDecimals(String decimals);
  
  /**
   * This method returns an infered precision string of this numeric value. 
   * If neither precision nor decimals attribute is defined, null string
   * would be returned.
   * 
   * Note that the inferred precision is the number of digits used to specify, 
   * without decimal information that a decimal item's value is correct. 
   * An item's inferred precision is:
   *   INF, if it is numerically exact (i.e. decimals is INF)
   *   = decimals + number of non-zero digits in value, if decimals >= 0
   *   = decimals - number of zero digits in value, if decimals < 0
   * <p>
   * 
   * @return an infered precision string
   * 
   */
  String getInferredPrecision();
  
  /**
   * This method returns an infered decimals string of this numeric value. 
   * If neither precision nor decimals attribute is defined, null string
   * would be returned.
   * 
   * Note that the inferred decimals is the number of digits after the 
   * decimal place specified or inferred by the precision attribute.
   * An item's inferred decimals is:
   *   INF, if it is numerically exact (i.e. precision is INF)
   *   = precision -  number of digits before the decimal point
   *     (if the number is either >= 1 or <= -1)
   *   = precision. + number of leading zeros after the decimal point
   *     (if the number is either < 1 or > -1)
   * <p>
   * 
   * @return an infered decimal string
   * 
   */
  String getInferredDecimals();
  
  /**
   * This method returns true if the infinite flag is set to this numeric value; 
   * or returns false otherwise
   * @see #setInfinity
   */
  boolean isInfinity();

  /**
   * This method sets or removes the infinite flag to/from this numeric value. 
   * If false is specified to <code>flag</code> arguments, the infinite flag
   * will be removed from this numeric value.
   * After the flag is set, numeric value will be cleared.
   *
   * 
   * @param infinity an Infinite flag
   * @see #isInfinity
   */
  void setInfinity(boolean infinity);
  
  /**
   * This method returns true if the negative infinite flag is set to this 
   * numeric value; or returns false otherwise
   * 
   *
   */
  boolean isNegativeInfinity();
  
  /**
   * This method sets or removes the negative infinite flag to/from this 
   * numeric value. 
   * If false is specified to <code>flag</code> arguments, the infinite flag
   * will be removed from this numeric value.
   * After the flag is set, numeric value will be cleared.
   *
   * 
   * @param negInf a negative infinite flag
   * @see #isNegativeInfinity
   */
  void setNegativeInfinity(boolean negInf);
  
  /**
   * This method returns true if the NaN flag is set to this numeric value; or 
   * returns false otherwise
   * 
   *
   */
  boolean isNaN();

  /**
   * This method sets or removes the NaN flag to/from this numeric value. 
   * If false is specified to <code>flag</code> arguments, the NaN flag
   * will be removed from this numeric value.
   * After the flag is set, numeric value will be cleared.
   * 
   * @param nan a NaN flag
   * @see #isNaN
   */
  void setNaN(boolean nan);
  
  /**
   * This method returns true if this numeric value or inf, nan or -inf
   * 
   *
   */
  boolean isValueSpecified();
}
