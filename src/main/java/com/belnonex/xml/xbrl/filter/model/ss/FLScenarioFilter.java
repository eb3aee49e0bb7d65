package com.belnonex.xml.xbrl.filter.model.ss;

/**
 * This interface represents a scenario filter.
 */
public interface FLScenarioFilter extends FLSSFilter {
  /**
   * The element local name of a scenario filter.
   */
  static final String ELEMENT_LOCAL_NAME = "scenario";
}
