/*
 * Holds a namespace URI and local name pair as given, with no validation and no equality or
 * hashing of its own.
 */
package com.belnonex.xml.xbrl.xwand.util;

public class QName {
  private String namespaceURI;
  private String localName;

  public QName(String namespaceURI, String localName) {
    this.namespaceURI = namespaceURI;
    this.localName = localName;
  }

  public String getNamespaceURI() {
    return namespaceURI;
  }

  public String getLocalName() {
    return localName;
  }
}
