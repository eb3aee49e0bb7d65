package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Name;
import com.belnonex.xml.xpath2.dm.NamespacePrefixMap;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The namespace prefix map of an expression: besides the prefixes, it holds the default
 * function namespace.
 */
public interface ExprNamespacePrefixMap extends NamespacePrefixMap {

    ExprNameTable getNameTable();

    ExprNamespacePrefixMap bind(String prefix, String namespace);

    ExprNamespacePrefixMap unbind(String prefix);

    ExprNamespacePrefixMap bindDefault(String namespace);

    ExprNamespacePrefixMap unbindDefault();

    ExprNamespacePrefixMap bindFunctionDefault(String namespace);

    ExprNamespacePrefixMap unbindFunctionDefault();

    /** Return the default function namespace, or null. */
    String getFunctionDefaultNamespace();

    /** Expand a lexical QName of a function; an unprefixed name takes the default function namespace. */
    Name expandFunctionName(String qName) throws XPathException;
}
