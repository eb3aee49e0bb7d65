package com.belnonex.xml.xbrl.xwand.instance;

import org.w3c.dom.DocumentFragment;

/**
 * This interface represents an <code>xbrli:scenario</code> element.
 * <p>
 * 
 *
 */
public interface Scenario {
  
  /**
   * This method returns a list of scenario elements appeared in the
   * <code>xbrli:scenario</code> element.
   * 
   * @return a document fragment object containing scenario elements
   * @see #setScenarioElements
   */
  DocumentFragment getScenarioElements();
  
  /**
   * This method sets a list of scenario elements to the 
   * <code>xbrli:scenario</code> element.
   * 
   * @param scenarioFrag a document fragment object containing scenario elements
   * @see #getScenarioElements
   */
  void setScenarioElements(DocumentFragment scenarioFrag);
  
  /**
   * This method checks the semantic equality with another scenario.
   * Two scenarios are semantically equal if they have the same number of
   * child elements, the same element names in descending order, and equivalent
   * values in corresponding elements.
   *
   * @param cntx2  the first context entity 
   * @return true when two entities are semantically equal
   */
  boolean s_equals(Scenario cntx2);
}
