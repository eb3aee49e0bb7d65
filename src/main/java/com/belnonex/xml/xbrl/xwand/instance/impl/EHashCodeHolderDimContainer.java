package com.belnonex.xml.xbrl.xwand.instance.impl;

import com.belnonex.xml.xbrl.xwand.instance.ComparisonOption;

/**
 * This interface provides access to the e-hash code for items and tuples which
 * may optionally contain dimensional information.
 *
 */

public interface EHashCodeHolderDimContainer extends EHashCodeHolder {


  /**
   * Get the e-hash code of the object
   *
   * @param useDimensions true if the dimension should be taken into account
   * @param comp the comparison options
   * @return the e-hash code
   */
  public int getEHashCode(boolean useDimensions, ComparisonOption comp);

}
