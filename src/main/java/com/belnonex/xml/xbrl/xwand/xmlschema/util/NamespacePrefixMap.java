/*
 * Implementations supply the prefix bindings in scope, which the schema parsing context hands to
 * its value validators.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.util;

/**
 * 接頭辞に結び付いた名前空間と、デフォルト名前空間を引く.
 */
public interface NamespacePrefixMap {

    public String getNamespace(String prefix);
    public String getDefaultNamespace();
}
