package com.belnonex.xml.xpath2.dm;

/**
 * An immutable map of the namespace prefixes in scope. The bind and unbind methods return a new
 * map and leave this one as it is.
 */
public interface NamespacePrefixMap {

    /** Return the name table the names of this map are created in. */
    NameTable getNameTable();

    /** Expand a lexical QName of an attribute; an unprefixed name has no namespace. */
    Name expandAttributeName(String qName) throws XPathException;

    /** Expand a lexical QName of an element or type; an unprefixed name takes the default namespace. */
    Name expandElementTypeName(String qName) throws XPathException;

    NamespacePrefixMap bind(String prefix, String namespace);

    NamespacePrefixMap bindDefault(String namespace);

    NamespacePrefixMap unbindDefault();

    NamespacePrefixMap unbind(String prefix);

    /** Return the default element/type namespace, or null. */
    String getDefaultNamespace();

    /** Return the number of prefix bindings. */
    int getSize();

    String getPrefix(int index);

    String getNamespace(int index);

    /** Return a prefix bound to the namespace, or null. */
    String getPrefix(String namespace);

    /** Return the namespace bound to the prefix, or null. */
    String getNamespace(String prefix);
}
