package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.NameTable;

/**
 * The name table of expressions.
 */
public interface ExprNameTable extends NameTable {

    /** Return the expression prefix map that binds no prefix. */
    ExprNamespacePrefixMap getEmptyExprNamespacePrefixMap();
}
