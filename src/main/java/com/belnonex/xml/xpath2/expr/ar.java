package com.belnonex.xml.xpath2.expr;

/**
 * The class DescendantAxisExpr and NodeTestFilterExpr load by this name and compare with the class
 * of an expression; no expression of the parser is of it.
 */
abstract class ar extends ConvertibleItemIteratorExpr {
}
