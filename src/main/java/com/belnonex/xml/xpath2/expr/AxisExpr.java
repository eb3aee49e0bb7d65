package com.belnonex.xml.xpath2.expr;

/**
 * The base of the axis steps (child::, parent::, ...). An axis has no subexpression; the parser
 * shares one instance of each axis.
 */
abstract class AxisExpr extends ConvertibleItemIteratorExpr implements NodeTestSourceExpr {

	public int getCardinality() {
		return 0;
	}

	public Expr getExpr(int i) {
		return null;
	}

	public int getNodeTestOptimizeFlags() {
		return getOptimizeFlags();
	}

	/**
	 * Returns the expression giving the result of a step on this axis in document order. A
	 * forward axis already yields document order, so the step is returned as it is; a reverse
	 * axis overrides this.
	 */
	ConvertibleItemIteratorExpr makeDocumentOrderExpr(ConvertibleItemIteratorExpr step) {
		return step;
	}
}
