/*
 * Pairs a namespace URI with a local name, both set in the constructor and only read afterwards.
 */
package com.belnonex.xml.xbrl.xwand.util;

public class QName{
  private String m_namespaceURI;
  private String m_localName;
  public QName(String namespaceURI, String localName){
    this.m_namespaceURI = namespaceURI;
    this.m_localName = localName;
  }
  public String getNamespaceURI(){
    return this.m_namespaceURI;
  }
  public String getLocalName(){
    return this.m_localName;
  }
}
