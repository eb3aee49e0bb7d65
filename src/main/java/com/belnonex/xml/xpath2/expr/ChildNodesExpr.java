package com.belnonex.xml.xpath2.expr;

/**
 * The step to the child nodes of the context node, for which NodeTestExpr takes its shortcut for
 * element tests. NodeTestExpr compares the class of its source with it; no source of the parser is
 * of it.
 */
abstract class ChildNodesExpr extends ConvertibleItemIteratorExpr implements NodeTestSourceExpr {
}
