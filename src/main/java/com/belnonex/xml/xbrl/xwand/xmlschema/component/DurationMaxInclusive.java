/*
 * Stores a duration upper bound for a maxInclusive facet, reports fixed value type code 9, and
 * returns the same stored value from both getters.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSDuration;

class DurationMaxInclusive extends XSCMaxInclusive {
  protected XSDuration m_value = null;

  void setValue(XSDuration value) { m_value = value; }
  public XSDuration getValue() { return m_value; }
  public int      getValueType() { return 9; }
  public XSDuration getDurationValue() { return getValue(); }
}
