/*
 * Pairs a namespace URI with a local name, stored exactly as passed to the constructor with no
 * checks, and returns each through its getter.
 */
package com.belnonex.xml.xbrl.formula.datatype;

/**
 *
 *  QName class.
 */
public class QName {

  private String m_namespaceURI;
  private String m_localName;

  /**
   *  constructor(namespace/localName)
   */
  public QName(String namespaceURI, String localName) {
    m_namespaceURI = namespaceURI;
    m_localName = localName;
  }

  /**
   *  get localName.
   */
  public String getLocalName() {
    return m_localName;
  }

  /**
   *  get namespaceURI.
   */
  public String getNamespaceURI() {
    return m_namespaceURI;
  }
}
