package com.belnonex.xml.xbrl.filter.model.ss;

/**
 * This interface represents a segment filter.
 */
public interface FLSegmentFilter extends FLSSFilter {
  /**
   * The element local name of a segment filter.
   */
  static final String ELEMENT_LOCAL_NAME = "segment";
}
