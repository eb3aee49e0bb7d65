package com.belnonex.xml.xpath2.expr;

/**
 * The class NodeTestExpr loads by this name and compares with the class of its source; no
 * source of the parser is of it.
 */
abstract class aS extends ConvertibleItemIteratorExpr implements NodeTestSourceExpr {
}
