package com.belnonex.xml.xbrl.filter.model.tuple;

import com.belnonex.xml.xbrl.formula.model.common.FLQNameModel;

/**
 * This interface represent an ancestor filter.
 */
public interface FLTupleAncestorFilter extends FLTupleQNameModelFilter {
  /**
   * The element local name of an ancestor filter.
   */
  static final String ELEMENT_LOCAL_NAME = "ancestorFilter";
  
  /**
   * The child ancestor element local name.
   */
  static final String CHILD_ANCESTOR_ELEMENT_LOCAL_NAME = "ancestor";
  
  /**
   * Returns the QName model of the ancestor element.
   * @return the QName model of the ancestor element.
   */
  FLQNameModel getAncestor();

  /**
   * Sets the QName model of the ancestor element.
   * @param ancestor the QName model of the ancestor element.
   */
  void setAncestor(FLQNameModel ancestor);
}
