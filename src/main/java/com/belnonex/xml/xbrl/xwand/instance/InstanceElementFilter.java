package com.belnonex.xml.xbrl.xwand.instance;

/**
 * A filter  which is used to filter instance elements.
 * <p>
 * 
 *
 */
public interface InstanceElementFilter {

  /**
   * This method tests whether the specified component or not.
   * 
   * @param ie  instance element to be checked
   * @return true if ie has specified properties
   */
  boolean accept(InstanceElement ie);
}
