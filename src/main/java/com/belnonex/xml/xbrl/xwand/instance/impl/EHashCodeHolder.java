package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;

/**
 * This interface provides access to the e-hash code.
 *
 */

public interface EHashCodeHolder {


  /**
   * Get the e-hash code of the object
   *
   * @return the e-hash code
   */
  public int getEHashCode();

  /**
   * Get the e-hash code of the object
   *
   * @param comp the comparison options
   * @return the e-hash code
   */
  public int getEHashCode(ComparisonOption comp);

}
