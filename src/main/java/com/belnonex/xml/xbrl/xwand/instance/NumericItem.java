package com.belnonex.xml.xbrl.xwand.instance;

import java.math.BigDecimal;
import java.util.Map;

/**
 * This interface represents an <code>xbrli:item</code> element whose 
 * element declaration is numeric.
 * <p>
 * 
 *
 */
public interface NumericItem extends Item, NumericValue {
  
  
  /**
   * This method returns a unit object if one exists.
   * 
   * @return a unit object
   * @see #setUnit
   */
  Unit getUnit();

  /**
   * This method sets a unit object.
   * 
   * @param unit a unit object
   * @see #getUnit
   */
  void setUnit(Unit unit);
  
  /**
   * This method returns the last calculated result of this numeric item
   * calculated by "calculate" methods.  In other words, if "calculate"
   * method has not been executed on this item, it returns null.
   *
   * @return the last calculated value
   */
  NumericValue getCalculatedValue();
 
  /**
   * This method returns a numerator item if
   * the unit of this item is defined in the 
   * numerator/denominator form.
   *
   * @return a numerator item
   * @see #setNumerator
   */
  BigDecimal getNumerator();
 
  /**
   * This method sets a numerator item.
   *
   * @param fraction a numerator item
   * @see #getNumerator
   */
  void setNumerator(BigDecimal fraction);
  
  /**
   * This method returns a denominator item if
   * the unit of this item is defined in the
   * numerator/denominator form.
   *
   * @return a denominator item
   * @see #setDenominator
   */
  BigDecimal getDenominator();

  /**
   * This method sets a denominator item.
   *
   * @param fraction a denominator item
   * @see #getDenominator
   */
  void setDenominator(BigDecimal fraction);
  
  /** <p>
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate();

  /** <p>
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @param linkrole  This parameter specifies the taxonomy link role.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate(String linkrole);
  
  /** <p>
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @param roundingMode This parameter specifies rounding mode
   *                     of BigDecimal class.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate(int roundingMode);
  
  /** <p>
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @param linkrole     This parameter specifies the taxonomy link role.
   * @param roundingMode This parameter specifies rounding mode
   *                     of BigDecimal class.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate(String linkrole, int roundingMode);
  
  /**
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @param linkrole     This parameter specifies the taxonomy link role.
   * @param opt          This parameter specifies calculation option parameters.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate(String linkrole, CalculationOption opt);
  
  /**
   * This method calculates and stores the sum of item
   * which has "summation-item" of this item.
   *
   * @param linkrole     This parameter specifies the taxonomy link role.
   * @param opt          This parameter specifies calculation option parameters.
   *
   * @see #isCalculationCompleted
   */
  InstanceElementList calculate(String linkrole, CalculationOption opt, Map conEntries);
  
  /** <p>
   * This method returns true when the summation-item value is consistent with
   * the item value.
   *
   * @return true when the result of {@link #calculate() } is consistent
   *
   * @see #calculate
   */
  boolean isCalculationCompleted();
  
  /**
   * This method checks whether this item holds the numerator/denominator 
   * form of unit.
   *
   * @return false if this item doesn't have both "numerator" and 
   *         "denominator"
   */    
  boolean isFractionSpecified();
  
  /**
   * This method performs a u-equality test using the equality criteria of
   * the numeric item with precision.
   *
   * @param item2  the first item 
   * @return true when two items are u-equivalent
   */
  boolean u_equals(NumericItem item2);
  
  /**
   * This method performs a u-equality test using the equality criteria of
   * the numeric item with precision.
   *
   * @param item2  the first item 
   * @param corrs  a map having corresponding elements
   * @return true when two items are u-equivalent
   */
  boolean u_equals(NumericItem item2, Map corrs);
}
