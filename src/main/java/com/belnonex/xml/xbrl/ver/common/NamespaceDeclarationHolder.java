/*
 * Lets a component look up, set and remove prefix-to-URI bindings by prefix, by namespace URI or
 * by declaration object. Each lookup direction comes in a pair: a plain form and a
 * FromAncestorOrSelf form. Implementations such as the measure component use the
 * FromAncestorOrSelf form to find the prefix when rendering a qualified value.
 */
package com.belnonex.xml.xbrl.ver.common;

/**
 * 名前空間宣言を保持するコンポーネントです。<br/>
 */
public interface NamespaceDeclarationHolder {

  NamespaceDeclarationList getNamespaceDeclarations();

  NamespaceDeclaration getNamespaceDeclarationByPrefix(String prefix);

  NamespaceDeclaration getNamespaceDeclarationByNamespaceURI(String namespaceURI);

  String getNamespaceURIByPrefix(String prefix);

  String getNamespaceURIByPrefixFromAncestorOrSelf(String prefix);

  String getPrefixByNamespaceURI(String namespaceURI);

  String getPrefixByNamespaceURIFromAncestorOrSelf(String namespaceURI);

  String setNamespaceDeclaration(String prefix, String namespaceURI);

  boolean removeNamespaceDeclaration(NamespaceDeclaration nsDecl);

  boolean removeNamespaceDeclarationByPrefix(String prefix);

  boolean removeNamespaceDeclarationByNamespaceURI(String namespaceURI);
}
