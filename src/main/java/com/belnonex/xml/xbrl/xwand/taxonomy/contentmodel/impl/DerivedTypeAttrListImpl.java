/*
 * Holds the user attributes of a simpleType or complexType element and decides which of them may
 * be set or are valid. Data properties, validator and owner document are delegated to the type the
 * list was built for. Two fixed name sets apply only to attributes that isEmpty reports as having
 * no namespace: one blocks setting, and the other lists the names that are allowed.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;
import com.belnonex.xml.xbrl.xwand.common.impl.UserAttrListImpl;
import com.belnonex.xml.xbrl.xwand.common.impl.XBRLDataProperties;
import com.belnonex.xml.xbrl.xwand.helper.XBRLStringManager;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.SimpleType;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;

import java.util.HashSet;

public final class DerivedTypeAttrListImpl extends UserAttrListImpl
{
  private static final long serialVersionUID = 726533282790793738L;
  /**
   * Names in no namespace that isSettableAttribute always refuses.
   */
  private static final HashSet phLNSet = new HashSet();
  /**
   * The only names in no namespace that isValidAttribute accepts.
   */
  private static final HashSet okLNSet = new HashSet();
  private DerivedTypeInt m_type;

  static{
    phLNSet.add("name");
    phLNSet.add("base");
    phLNSet.add("mixed");

    okLNSet.add("abstract");
    okLNSet.add("block");
    okLNSet.add("final");
    okLNSet.add("id");
    okLNSet.add("mixed");
    okLNSet.add("name");
  }

  public DerivedTypeAttrListImpl(DerivedTypeInt type)
  {
    m_type = type;
  }

  public boolean isSettableAttribute(String namespaceURI, String localName)
  {
    // For example, an unqualified base is refused here, while any other name falls through to the
    // superclass rules.
    if(isEmpty(namespaceURI))
    {
      if(localName != null)
      {
        if(phLNSet.contains(localName)) return false;
      }
    }
    return super.isSettableAttribute(namespaceURI, localName);
  }

  public boolean isValidAttribute(String namespaceURI, String localName)
  {
    // Anything in the XML Schema namespace is invalid, and so is an unqualified name outside
    // okLNSet. For example, unqualified mixed is valid though not settable, and base is neither.
    // Qualified names in other namespaces, and an unqualified null local name, are valid.
    if((XBRLStringManager.isXmlSchemaNsURI(namespaceURI) == true) ||
       ((isEmpty(namespaceURI) == true) && (localName != null) && (okLNSet.contains(localName) == false)))
    {
      return false;
    }
    return true;
  }

  protected final String getOwnerNamespaceURI()
  {
    return "http://www.w3.org/2001/XMLSchema";
  }

  protected final String getOwnerLocalName()
  {
    // Every type that is not a SimpleType is reported as a complexType.
    if(m_type instanceof SimpleType)
    {
      return "simpleType";
    }
    else
    {
      return "complexType";
    }
  }

  protected final XBRLDataProperties getDataProperties()
  {
    return m_type.getDataProperties();
  }

  protected final XBRLValidator getValidator()
  {
    return m_type.getValidator();
  }

  protected XBRLDocument getOwnerDocument()
  {
    return m_type.getOwnerXMLSchema();
  }
}
