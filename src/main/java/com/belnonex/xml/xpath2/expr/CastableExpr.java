package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>CastableExpr</code> corresponds to expressions
 * such as <code><em>expr</em> castable as <em>atomicType</em></code>
 * and <code><em>expr</em> castable as <em>atomicType</em>?</code>.
 */
class CastableExpr
    extends ConvertibleBooleanExpr
{
    private final CastExpr expr;

    /**
     * Constructs a CastableExpr from a CastExpr.
     *
     * @param expr the cast expression to try.
     */
    public CastableExpr(CastExpr expr) {
	this.expr = expr;
    }

	public short getExprType() {
		return 29;
	}

	public int getCardinality() {
		return 1;
	}

	public Expr getExpr(int i) {
		return i == 0 ? expr : null;
	}

    public AtomicBooleanValue eval(Item contextItem, ExprContext context)
	throws XPathException
    {
	// The cast result is discarded; only whether it throws matters. Only code 9 becomes false, and
	// every other code propagates.
	try {
	    expr.eval(contextItem, context);
	    return AtomicBooleanValue.TRUE;
	} catch (XPathExprException e) {
	    if (e.getCode() != 9) {
		throw e;
	    }
	    // Otherwise type conversion failed
	    return AtomicBooleanValue.FALSE;
	}
    }
}
