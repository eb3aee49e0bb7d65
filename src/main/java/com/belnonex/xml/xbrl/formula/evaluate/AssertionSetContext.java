package com.belnonex.xml.xbrl.formula.evaluate;

import com.belnonex.xml.xbrl.formula.AssertionSetResourceInformation;

/**
 * Context information class of AssertionSet
 * 
 */
public interface AssertionSetContext {

  /**
   * get AssertionSetResourceInformation
   * 
   * @return AssertionSetResourceInformation
   */
  public AssertionSetResourceInformation getResourceInformation();
}
