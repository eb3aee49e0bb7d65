package com.belnonex.xml.xbrl.filter.model.tuple;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * This interface represent a parent filter.
 */
public interface FLTupleParentFilter extends FLTupleQNameModelFilter {
  /**
   * The element local name of a parent filter.
   */
  static final String ELEMENT_LOCAL_NAME = "parentFilter";
  
  /**
   * The child parent element local name.
   */
  static final String CHILD_PARENT_ELEMENT_LOCAL_NAME = "parent";

  /**
   * Returns the QName model of the parent element.
   * @return the QName model of the parent element.
   */
  FLQNameModel getParent();

  /**
   * Sets the QName model of the parent element.
   * @param parent the QName model of the parent element.
   */
  void setParent(FLQNameModel parent);
}
