/*
 * Holds a string minInclusive facet value: setValue stores it unchanged, getValue and
 * getStringValue both return it, and getValueType reports 1.
 */
package com.belnonex.xml.xmlschema.component;

public class XSCStringMinInclusive
  extends XSCMinInclusive
{

  protected String
    m_value = null;

  XSCStringMinInclusive()
  {
  }

  void setValue(String value)
  {
    m_value = value;
  }

  public String getValue()
  {
    return m_value;
  }

  public int getValueType()
  {
    return 1;
  }

  public String getStringValue()
  {
    return getValue();
  }
}
