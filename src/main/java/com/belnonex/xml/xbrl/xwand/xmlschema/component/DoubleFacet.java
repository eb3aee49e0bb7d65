/*
 * Max-exclusive facet holding a double; getValue and getDoubleValue both return what setValue last
 * stored, and the value type is 3.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

class DoubleFacet extends XSCMaxExclusive {

  protected double m_value;

  void setValue(double d) {
    m_value = d;
  }

  public double getValue() {
    return m_value;
  }

  public int getValueType() {
    return 3;
  }

  public double getDoubleValue() {
    return getValue();
  }
}
