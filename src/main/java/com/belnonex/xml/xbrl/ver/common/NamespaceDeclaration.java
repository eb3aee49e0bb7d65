/*
 * Exposes one prefix-to-URI binding, in which only the URI can be changed, along with its owning
 * component.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * コンポーネントに宣言された名前空間（プレフィックスと名前空間URIの組）です。<br/>
 */
public interface NamespaceDeclaration {

  String getPrefix();

  String getNamespaceURI();

  void setNamespaceURI(String namespaceURI);

  VersioningComponent getOwnerComponent();
}
