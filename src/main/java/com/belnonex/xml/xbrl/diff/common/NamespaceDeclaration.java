/*
 * Declares a binding of a prefix to a namespace URI in an XBRL document, with both parts settable
 * and the owner document readable.
 */
package com.belnonex.xml.xbrl.diff.common;

import com.belnonex.xml.xbrl.xwand.common.XBRLDocument;

/**
 * NamespaceDeclaration.
 */
public interface NamespaceDeclaration {
  public String getPrefix();
  public void setPrefix(String prefix);
  public String getNamespaceURI();
  public void setNamespaceURI(String namespaceURI);
  public XBRLDocument getOwnerDocument();
}
