package com.belnonex.xml.xbrl.filter.model.tuple;

import com.belnonex.xml.xbrl.filter.model.FLFilter;

/**
 * This interface represents a tuple filter.
 */
public interface FLTupleFilter extends FLFilter {
  /**
   * The namespace URI of a tuple filter.
   */
  static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/tuple";
  
  /**
   * The element prefix of a tuple filter.
   */
  static final String ELEMENT_PREFIX = "tf";

  /**
   * The enum value representing a parent filter.
   */
  static final short TUPLE_FILTER_TYPE_PARENT_FILTER = 0;

  /**
   * The enum value representing an ancestor filter.
   */
  static final short TUPLE_FILTER_TYPE_ANCESTOR_FILTER = 1;

  /**
   * The enum value representing a sibling filter.
   */
  static final short TUPLE_FILTER_TYPE_SIBLING_FILTER = 2;

  /**
   * The enum value representing a location filter.
   */
  static final short TUPLE_FILTER_TYPE_LOCATION_FILTER = 3;
  
  /**
   * Returns the tuple filter type of this tuple type.
   * @return The tuple filter type of this tuple type (one of the static fields whose name is started with TUPLE_FILTER_TYPE_).
   */
  short getTupleFilterType();
}
