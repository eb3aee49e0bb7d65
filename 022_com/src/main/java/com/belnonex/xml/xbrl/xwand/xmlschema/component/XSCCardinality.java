/*
 * Fundamental facet that holds the cardinality, either COUNTABLY_INFINITE or FINITE, with FINITE
 * as the default.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

public class XSCCardinality extends XSCFundamentalFacet
{
  public static final int COUNTABLY_INFINITE = 1;
  public static final int FINITE = 2;
  protected int m_Value = FINITE;

  public int getValue()
  {
    return m_Value;
  }
  void setValue( int value )
  {
    m_Value = value;
  }
  public int getFacetType()
  {
    return 3;
  }
}
