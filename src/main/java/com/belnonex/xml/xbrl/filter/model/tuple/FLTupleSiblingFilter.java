package com.belnonex.xml.xbrl.filter.model.tuple;

/**
 * This interface represent a sibling filter.
 */
public interface FLTupleSiblingFilter extends FLTupleVariableModelFilter {
  /**
   * The element local name of a sibling filter.
   */
  static final String ELEMENT_LOCAL_NAME = "siblingFilter";
}
