package com.belnonex.xml.xpath2.expr;

/**
 * An expression of the XPath 2.0 expression tree.
 */
public interface Expr {

	/** Return the kind of this expression. */
	short getExprType();

	/** Return the number of subexpressions. */
	int getCardinality();

	/** Return the i-th subexpression, or null. */
	Expr getExpr(int i);
}
