/*
 * Fundamental facet that holds the bounded flag, which defaults to false.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCBounded extends XSCFundamentalFacet
{
  protected boolean m_Value = false;

  public boolean getValue()
  {
    return m_Value;
  }
  void setValue( boolean value )
  {
    m_Value = value;
  }
  public int getFacetType()
  {
    return 2;
  }
}
