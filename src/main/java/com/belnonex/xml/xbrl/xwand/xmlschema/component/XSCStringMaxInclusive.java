package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/** A <code>String</code> valued <code>maxInclusive</code> facet.
  *
  * <p>Related classes for string values are:</p>
  *
  * <ul>
  * <li>XSCStringMaxExclusive</li>
  * <li>XSCStringMaxInclusive</li>
  * <li>XSCStringMinExclusive</li>
  * <li>XSCStringMinInclusive</li>
  * </ul>
  */
public class XSCStringMaxInclusive
  extends XSCMaxInclusive
{

  /**
   * Holds the value representation.
   */
  protected String m_value = null;


  /**
   * Package-private, so only classes in this package can create string maxInclusive facets.
   */
  XSCStringMaxInclusive()
  {
  }


  /**
   * Returns <code>String</code> representation.
   */
  public String getValue()
  {
    return m_value;
  }


  /**
   * Returns a constant indicating string data type.
   * @return 1
   */
  public int getValueType()
  {
    // 1 marks a string value; all four string bound facet classes return this same constant.
    return 1;
  }


  /**
   * Returns value as a <code>String</code>.
   */
  public String getStringValue()
  {
    return getValue();
  }
}
