package com.belnonex.xml.xpath2.expr;

/**
 * The source expression of a NodeTestExpr. NodeTestExpr uses it under this name only.
 */
interface ba extends ItemIteratorExpr {

	/** The flags NodeTestExpr passes on as its own. */
	int a();
}
