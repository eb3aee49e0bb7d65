package com.belnonex.xml.xbrl.filter.model.ss;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

/**
 * This interface represents a segment scenario filter.
 */
public interface FLSSFilter extends FLFilter {
  /**
   * The namespace URI of the segment scenario filter.
   */
  static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/segment-scenario";
  
  /**
   * The element prefix of the segment scenario filter.
   */
  static final String ELEMENT_PREFIX = "sf";
  
  /**
   * The attribute local name representing the test of the segment scenario filter.
   */
  static final String ATTRIBUTE_TEST_LOCAL_NAME = "test";
  
  /**
   * The enum value representing a segment filter.
   */
  static final short SEGMENT_SCENARIO_FILTER_TYPE_SEGMENT_FILTER = 0;
  
  /**
   * The enum value representing a scenario filter.
   */
  static final short SEGMENT_SCENARIO_FILTER_TYPE_SCENARIO_FILTER = 1;
  
  /**
   * Returns the segment scenario filter type of this sgment scenario filter.
   * @return The segment scenario filter type of this sgment scenario filter (one of the static fields whose name is started with SEGMENT_SCENARIO_FILTER_TYPE_).
   */
  short getSegmentScenarioFilterType();
  
  /**
   * Returns the test of this segment scenario filter.
   * @return the test of this segment scenario filter.
   */
  String getTest();

  /**
   * Sets the test of this segment scenario filter. The test is a valid XPath 2.0 expression.
   * @param test the test to set.
   * @exception java.lang.NullPointerException if the variable is null.
   */
  void setTest(String test);
  
  /**
   * Indicates if the test is specified.
   * @return if the test is specified, it returns <CODE>true</CODE>, else returns <CODE>false</CODE>.
   */
  boolean isTestSpecified();
}
