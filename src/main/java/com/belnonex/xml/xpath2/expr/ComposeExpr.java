package com.belnonex.xml.xpath2.expr;

/**
 * The base of the compositions of two item sequence expressions, e.g. the steps of a path:
 * the second expression is evaluated with each item of the first as context item.
 */
abstract class ComposeExpr extends ConvertibleItemIteratorExpr {
	protected final ConvertibleItemIteratorExpr expr1;
	protected final ConvertibleItemIteratorExpr expr2;

	ComposeExpr(ConvertibleItemIteratorExpr expr1, ConvertibleItemIteratorExpr expr2) {
		this.expr1 = expr1;
		this.expr2 = expr2;
	}

	public short getExprType() {
		return 28;
	}

	public int getCardinality() {
		return 2;
	}

	public Expr getExpr(int i) {
		switch (i) {
			case 0:
				return expr1;
			case 1:
				return expr2;
			default:
				return null;
		}
	}
}
