package com.belnonex.xml.xpath2.dm;

/**
 * Marks the classes working with the namespaces of XPath 2.0.
 */
public interface NamespaceConstants {
}
