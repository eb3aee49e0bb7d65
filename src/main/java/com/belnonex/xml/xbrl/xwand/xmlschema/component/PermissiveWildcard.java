/*
 * Wildcard whose matches returns true for every argument, so any wildcard counts as matched.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

final class PermissiveWildcard extends XSCWildcard {

  PermissiveWildcard(NamespaceNameList namespacenamelist) {
    super(namespacenamelist);
  }

  final boolean matches(XSCWildcard xscwildcard)
      throws XMLSchemaException {
    return true;
  }
}
