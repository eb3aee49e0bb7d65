package com.belnonex.xml.xbrl.xwand.instance;

/**
 * This interface represents an <code>xbrli:period</code> element.
 * <p>
 * 
 *
 */
public interface Period {
  
  /**
   * Values returned by getPeriodType, named after the Instant, Forever and Duration subinterfaces.
   * They start at 1, so 0 is none of them.
   */
  short PERIOD_TYPE_INSTANT = 1;
  short PERIOD_TYPE_FOREVER = 2;
  short PERIOD_TYPE_DURATION = 3;
  
  /**
   * This method checks the semantic equality with another period.
   * Two periods are s-equivalent if they have the same number of
   * child elements, the same element names in descending order, and equivalent
   * values in corresponding elements.
   *
   * @param period2 the first period 
   * @return true when two times are s-equivalent
   */
  boolean s_equals(Period period2);
  
  /**
   * This method returns a <code>short</code> type value indicating the type
   * of this period. The type value would be any of the three valid values.
   * 
   * @return period type value
   */
  short getPeriodType();
}
