package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter;

/**
 * Namespace URI and local name of one element declaration.
 */
public abstract interface ElementDeclHolder{
  public abstract String getElementNamespaceURI();
  public abstract String getElementName();
}
