package com.belnonex.xml.xbrl.filter.model.relative;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.gnl.model.util.QNameValue;
import com.belnonex.xml.xbrl.util.xwand.common.QName;

/**
 * This interface represent a relative filter.
 */
public interface FLRelativeFilter extends FLFilter {
  /**
   * The namespace URI of a relative filter.
   */
  static final String NAMESPACE_URI = "http://xbrl.org/2008/filter/relative";
  
  /**
   * The element local name of a relative filter.
   */
  static final String ELEMENT_LOCAL_NAME = "relativeFilter";
  
  /**
   * The element prefix of a relative filter.
   */
  static final String ELEMENT_PREFIX = "rf";
  
  /**
   * The attribute local name representing the variable of a relative filter.
   */
  static final String ATTRIBUTE_VARIABLE_LOCAL_NAME = "variable";
    
  /**
   * Returns the variable of this relative filter.
   * @return the variable of this relative filter.
   */
  QName getVariable();
  
  /**
   * Returns the variable QName value of this relative filter.
   * @return the variable QName value of this relative filter.
   */
  QNameValue getVariableQNameValue();  

  /**
   * Sets the variable of this relative filter.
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
