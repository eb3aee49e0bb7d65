package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathErrors;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * The <code>TypeCheckExpr</code> checks that the sequence
 * calculated by an expression matches a sequence type, and
 * returns that sequence.
 */
class TypeCheckExpr
    extends ConvertibleItemIteratorExpr
{
    private final ItemIteratorExpr expr;
    private final SequenceType type;

    /**
     * Creates a TypeCheckExpr.
     *
     * @param expr the expression which calculates a sequence
     *     to check the type.
     * @param type the type to check.
     */
    TypeCheckExpr(ItemIteratorExpr expr, SequenceType type) {
	this.expr = expr;
	this.type = type;
    }

    public ItemIterator eval(Item contextItem, ExprContext context)
	throws XPathException
    {
	ItemIterator iter = expr.eval(contextItem, context);

	// The check reads a clone, so the full sequence can still be returned afterwards.
	CloneableItemIterator clone = ((iter instanceof CloneableItemIterator) ?
				       (CloneableItemIterator)iter :
				       new CloneableItemIterator(iter));
	try {
	    type.check(clone.makeClone(), context);
	} catch (XPathExprException e) {
	    // Only XPTY0004 is reported and turned into an empty result; any other failure of the
	    // check propagates.
	    if (XPathErrors.QNAME_XPTY0004.equals(e.getQNameValue())) {
		e.report(context);
		return NullItemIterator.getInstance();
	    }
	    throw e;
	}

	return clone;
    }

    public short getExprType() {
        return 46;
    }

    public int getCardinality() {
        return 1;
    }

    public Expr getExpr(int i) {
        switch (i) {
        case 0 :
            return expr;
        default :
            return null;
        }
    }
}
