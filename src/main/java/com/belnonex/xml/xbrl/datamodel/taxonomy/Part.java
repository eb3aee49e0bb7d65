/*
 * Part of a reference: a mutable record of a namespace URI, a local name and a text value.
 */
package com.belnonex.xml.xbrl.datamodel.taxonomy;

/**
 * リファレンスリンクのパートを表すインタフェースです。
 */
public interface Part {

  public String getNamespaceURI();
  
  public void setNamespaceURI(String namespaceURI);
  
  public String getLocalName();
  
  public void setLocalName(String localName);
  
  public String getValue();
  
  public void setValue(String Value);
}
