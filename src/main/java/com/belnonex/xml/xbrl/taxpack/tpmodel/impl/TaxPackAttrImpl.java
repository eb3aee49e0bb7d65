package com.belnonex.xml.xbrl.taxpack.tpmodel.impl;

import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackAttr;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackElem;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNode;
import com.belnonex.xml.xbrl.taxpack.tpmodel.TaxPackNodeType;

/**
 * This class is used to represent an attribute in a taxonomy package.
 */
public class TaxPackAttrImpl implements TaxPackAttr {

  /** Parent element. */
  private final TaxPackElem m_elem;
  
  /** Namespace URI. */
  private final String m_namespaceURI;
  
  /** Local name. */
  private final String m_localName;
  
  /** Value. */
  private String m_value;
  
  /**
   * Creates a new attribute.
   *
   * @param elem Parent element.
   * @param namespaceURI Namespace URI.
   * @param localName Local name. 
   * @param value Value.
   * @throws NullPointerException If <i>elem</i>, <i>localName</i> or <i>value</i> is <code>null</code>.
   */
  public TaxPackAttrImpl(TaxPackElem elem, String namespaceURI, String localName, String value) {
    if (elem == null) {
      throw new NullPointerException();
    }
    // An empty namespace is stored as null, so "" and null match the same attribute in lookups,
    // and toString prints no {} prefix.
    if (namespaceURI != null && namespaceURI.length() == 0) {
      namespaceURI = null;
    }
    // A null value is rejected only at construction; setValue below accepts null without a check.
    if (localName == null || value == null) {
      throw new NullPointerException();
    }
    m_elem = elem;
    m_namespaceURI = namespaceURI;
    m_localName = localName;
    m_value = value;
  }
  
  public TaxPackElem getElement() {
    return m_elem;
  }
  
  public String getNamespaceURI() {
    return m_namespaceURI;
  }
  
  public String getLocalName() {
    return m_localName;
  }
  
  public String getValue() {
    return m_value;
  }
  
  public void setValue(String value) {
    // Null is accepted here, unlike in the constructor; toString then prints it as value="null".
    m_value = value;
  }
  
  public TaxPackNodeType getNodeType() {
    return TaxPackNode.NODE_TYPE_ATTR;
  }
  
  /**
   * Returns a textual description of this object.
   *
   * @return String representation of this object.
   */
  public String toString() {
    String ns = getNamespaceURI();
    String ln = getLocalName();
    String value = getValue();
    String name;
    if (ns != null) {
      name = "{" + ns + "}" + ln;
    } else {
      name = ln;
    }
    return name + "=\"" + value + "\"";
  }
   
}

// end of file
