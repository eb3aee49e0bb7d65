/*
 * Holds a namespace URI and local name pair that is set in the constructor and only read
 * afterwards.
 */
package com.belnonex.xml.xbrl.lrr.impl;

import com.belnonex.xml.xbrl.lrr.LRRUsedOn;

public class LRRUsedOnImpl implements LRRUsedOn {
  private String namespaceURI = null;
  private String localName = null;

  public LRRUsedOnImpl(String namespaceURI, String localName) {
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
