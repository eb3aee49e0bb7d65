package com.belnonex.xml.xbrl.filter.model.tuple;

import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This interface represents a variable model tuple filter (a sibling filter or a location filter).
 */
public interface FLTupleVariableModelFilter extends FLTupleFilter {
  /**
   * The attribute local name representing the variable of a variable model tuple filter.
   */
  static final String ATTRIBUTE_VARIABLE_LOCAL_NAME = "variable";
    
  /**
   * Returns the variable of this filter.
   * @return the variable of this filter.
   */
  QName getVariable();
  
  /**
   * Returns the variable QName value of this filter.
   * @return the variable QName value of this filter.
   */
  QNameValue getVariableQNameValue();

  /**
   * Sets the variable of this filter.
   * @param variable the variable value to set.
   * @exception java.lang.NullPointerException if the variable is null.
   */
  void setVariable(QNameValue variable);

  /**
   * Indicates if the variable is specified.
   * @return if the variable is specified, it returns <CODE>true</CODE>, else returns <CODE>false</CODE>.
   */
  boolean isVariableSpecified();
}
