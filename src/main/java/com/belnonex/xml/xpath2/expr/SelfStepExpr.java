package com.belnonex.xml.xpath2.expr;

/**
 * The step to the context node itself (self::node()): after a descendant step it adds nothing, and
 * a node test over it tests the context node.
 * DescendantAxisExpr and NodeTestFilterExpr compare the class of an expression with it; no
 * expression of the parser is of it.
 */
abstract class SelfStepExpr extends ConvertibleItemIteratorExpr {
}
