package com.belnonex.xml.xpath2.dm;

/**
 * Makes the names of the data model; the name table of a node's prefix map is one.
 */
public interface NameFactory {

    /** Return the name of the lexical QName in the namespace. */
    Name createName(String qName, String namespace);
}
