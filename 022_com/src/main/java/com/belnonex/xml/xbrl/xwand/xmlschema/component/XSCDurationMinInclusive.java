/*
 * Holds the duration value of an inclusive lower bound facet: setValue stores it, and getValue and
 * getDurationValue both return that stored reference, which is null until set.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

class XSCDurationMinInclusive extends XSCMinInclusive {

  // constructor
  XSCDurationMinInclusive() {
    super();
  }

  // fields 
  // value
  protected XSDuration m_value = null;

  // setters
  void setValue(XSDuration v) {
    m_value = v;
  }
  
  // getters
  public XSDuration getValue() {
    return m_value;
  }  

  // value type : duration
  public int getValueType() {
    // This is the same code that XSCDurationTypeDefinition gives its enumeration values.
    return 9;
  }
  
  public XSDuration getDurationValue() {
    return getValue();
  }

}

// end of file
