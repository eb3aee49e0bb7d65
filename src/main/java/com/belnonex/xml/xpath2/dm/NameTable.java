package com.belnonex.xml.xpath2.dm;

/**
 * Interns the names of the data model.
 */
public interface NameTable extends NameFactory {

    /** Return the name of the lexical QName in the namespace. */
    Name createName(String qName, String namespace);

    /** Return the name of the lexical QName in no namespace. */
    Name createName(String qName);

    /** Return the prefix map that binds no prefix. */
    NamespacePrefixMap getEmptyNamespacePrefixMap();

    /** Return the name xsi:nil. */
    Name getXsiNil();
}
