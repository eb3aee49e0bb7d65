/*
 * Holds the text of an xpath versioning component as a simple value. m_text stores only an
 * explicitly set, validated value; reads fall back to the default when nothing is set, and
 * isSpecifiedComponentValue tells the two cases apart. getValue and setValue are aliases for the
 * component-value methods, and validation, the default and the built-in type name come from the
 * inherited _int methods.
 */
package com.belnonex.xml.xbrl.ver.insasp.impl;

import com.belnonex.xml.xbrl.ver.base.Report;
import com.belnonex.xml.xbrl.ver.common.VersioningOption;
import com.belnonex.xml.xbrl.ver.common.impl.InnerInformation;
import com.belnonex.xml.xbrl.ver.common.impl.VersioningComponentImpl;
import com.belnonex.xml.xbrl.ver.insasp.XPath;

public final class XPathImpl extends VersioningComponentImpl
    implements XPath
{
  private static final long serialVersionUID = 3634320510998604611L;

  /**
   * Null means no value was specified; getComponentValue then returns the default instead.
   */
  private String m_text;

  /********************************************************************************/
  /* constructor */
  public XPathImpl(Report ownerReport, String namespaceURI, String localName,
    int schemaNode, InnerInformation innerData, VersioningOption tinoptions)
  {
    super(ownerReport, namespaceURI, localName, schemaNode, innerData,
      tinoptions);
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected String getComponentNamespaceURI_int()
  {
    return "http://xbrl.org/2010/versioning-tuples";
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  protected String getComponentLocalName_int()
  {
    return "xpath";
  }

  /********************************************************************************/
  /* interface method */
  public String getValue()
  {
    return getComponentValue();
  }

  /********************************************************************************/
  /* interface method */
  public void setValue(String value)
  {
    setComponentValue(value);
  }

  /********************************************************************************/
  /* interface method */
  public String getComponentValue()
  {
    // Example: before any set, m_text is null and the default is returned; after setValue with a
    // string that validation returns non-null, that returned string is given back.
    return m_text != null ? m_text : getDefaultComponentValue();
  }

  /********************************************************************************/
  /* interface method */
  public void setComponentValue(String value)
  {
    // Whatever validation returns is stored; if it returns null the component becomes unspecified
    // again.
    m_text = validateComponentValue(value);
  }

  /********************************************************************************/
  /* interface method */
  public String getDefaultComponentValue()
  {
    return getDefaultComponentValue_int();
  }

  /********************************************************************************/
  /* interface method */
  public String validateComponentValue(String value)
  {
    return validateComponentValue_int(value);
  }

  /********************************************************************************/
  /* interface method */
  public boolean isSpecifiedComponentValue()
  {
    // True only after setComponentValue stored a non-null validated value; the default value alone
    // never counts.
    return m_text != null;
  }

  /********************************************************************************/
  /* interface method */
  public String getComponentBuiltInTypeLocalName()
  {
    return getComponentBuiltInTypeLocalName_int();
  }

  /********************************************************************************/
  /* interface method */
  public short getContentType()
  {
    // Differs from the 2 returned by the fragment-based components in
    // VersioningComponentContentsImpl.
    return 3;
  }

  /********************************************************************************/
  /* implementation method for abstact method */
  public VersioningComponentType getComponentType()
  {
    return COMPONENT_TYPE_XPATH;
  }

  /********************************************************************************/
  /* implementation method for abstract method */
  public boolean isLocalElement()
  {
    return true;
  }
}
