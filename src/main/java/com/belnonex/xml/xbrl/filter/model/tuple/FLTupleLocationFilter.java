package com.belnonex.xml.xbrl.filter.model.tuple;

/**
 * This interface represent a location filter.
 */
public interface FLTupleLocationFilter extends FLTupleVariableModelFilter {
  /**
   * The element local name of a location filter.
   */
  static final String ELEMENT_LOCAL_NAME = "locationFilter";
  
  /**
   * The attribute local name of a location string.
   */
  static final String ATTRIBUTE_LOCATION_LOCAL_NAME = "location";
  
  /**
   * Returns the location XPath.
   * @return the location XPath.
   */
  String getLocation();
  
  /**
   * Indicates if a location is specified in the filter.
   * @return If a location is specified in the filter, returns <CODE>true</CODE>, otherwise returns <CODE>false</CODE>.
   */
  boolean isLocationSpecified();
  
  /**
   * Sets a location XPath.
   * @param location a location XPath to be set to this filter.
   * @exception java.lang.NullPointerException if the location is null.
   */
  void setLocation(String location);
}
