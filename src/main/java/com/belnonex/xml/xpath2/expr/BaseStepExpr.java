/*
 * Base for axis steps, which have no sub-expressions; unwrap returns its argument unchanged.
 */
package com.belnonex.xml.xpath2.expr;

abstract class BaseStepExpr extends ConvertibleItemIteratorExpr {
    public int getCardinality() {
	return 0;
    }


    public Expr getExpr(int i) {
	return null;
    }


    ConvertibleItemIteratorExpr unwrap(ConvertibleItemIteratorExpr val)
    {
	return val;
    }
}
