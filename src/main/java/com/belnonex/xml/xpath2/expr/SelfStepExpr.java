package com.belnonex.xml.xpath2.expr;

/**
 * The step to the context node itself (self::node()): after a descendant step it adds nothing, and
 * a node test over it tests the context node.
 * The class DescendantAxisExpr and NodeTestFilterExpr load by this name and compare with the class
 * of an expression; no expression of the parser is of it.
 */
abstract class SelfStepExpr extends ConvertibleItemIteratorExpr {
}
