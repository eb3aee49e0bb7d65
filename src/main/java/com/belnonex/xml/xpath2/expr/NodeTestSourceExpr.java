package com.belnonex.xml.xpath2.expr;

/**
 * The source expression of a NodeTestExpr.
 */
interface NodeTestSourceExpr extends ItemIteratorExpr {

	/** The flags NodeTestExpr passes on as its own. */
	int getNodeTestOptimizeFlags();
}
