package com.belnonex.xml.xbrl.xwand.xmlschema.component;

/**
 * A Pattern applies a regular expression to a value space.
 * It is made up of the property "Regular Expression".
 */
public class XSCPattern extends XSCConstraintFacet
{
  /**
   * Stays null until setAnnotation is called.
   */
  protected XSCAnnotation m_Annotation = null;
  protected String m_value = null;
  /**
   * Set independently of m_value, so either may be null while the other is set.
   */
  private String repValue = null;

  /**
   * creates XSCPattern.
   */
  XSCPattern()
  {
  }

  void setValue(String value)
  {
    m_value = value;
  }

  void setRepValue(String repValue)
  {
    this.repValue = repValue;
  }

  /**
   * returns the RegularExpression from Pattern.
   * @return value (String): regular expression
   */
  public String getValue()
  {
    return m_value;
  }

  /**
   * returns the representation value from PatternValue.
   * @return representation value (String)
   */
  public String getRepValue()
  {
    return repValue;
  }

  /**
   * sets an Annotation component.
   * 
   * @param annotation an Annotation component.
   */
  void setAnnotation(XSCAnnotation annotation)
  {
    m_Annotation = annotation;
  }

  /**
   * returns an Annotation component.
   * 
   * @return returns an Annotation component.
   */

  public XSCAnnotation getAnnotation()
  {
    return m_Annotation;
  }

  /**
   * returns the Facet type.
   * @return int: PATTERN
   */
  public int getFacetType()
  {
    // Constant code that getFacetType's doc names PATTERN.
    return 4;
  }

}
