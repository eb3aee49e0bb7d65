/*
 * Stores a date-time lower bound for a minInclusive facet, reports fixed value type code 7, and
 * returns the same stored value from both getters.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDateTime;

class DateTimeMinInclusive extends XSCMinInclusive {
  protected XSDateTime m_value = null;

  void setValue(XSDateTime value) { m_value = value; }
  public XSDateTime getValue() { return m_value; }
  public int      getValueType() { return 7; }
  public XSDateTime getDateTimeValue() { return getValue(); }
}
