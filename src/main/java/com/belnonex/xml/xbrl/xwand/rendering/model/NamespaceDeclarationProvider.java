/*
 * Maps namespace URIs to prefixes: callers iterate over the URIs, then look up the prefix for each
 * one with getPrefix.
 */
package com.belnonex.xml.xbrl.xwand.rendering.model;

import java.util.Iterator;

public interface NamespaceDeclarationProvider {
  Iterator getNamespaceURIs();
  String getPrefix(String uri);
}
