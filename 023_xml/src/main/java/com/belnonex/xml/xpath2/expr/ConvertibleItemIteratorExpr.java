/*
 * Base for expressions that evaluate to an item iterator, offering number, string, boolean and
 * variant views of the same expression. Each view is an inner class with this expression as its
 * only child at index 0, and it evaluates that child and converts the iterator through
 * XPathDataModelHelper. combine joins this expression with another one after converting the other
 * to iterator form, choosing the result class from the bits of both sides' flags(). The defaults
 * flags() = 0 and getPattern() = null leave combine with its bv path and report that there is no
 * path pattern.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicStringValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

public abstract class ConvertibleItemIteratorExpr extends ConvertibleExpr
    implements ItemIteratorExpr {
    public abstract ItemIterator eval(Item contextItem, ExprContext context)
        throws XPathException;
    public NumberExpr makeNumberExpr() {
        return new ConvertibleNumberExprImpl();
    }
    public ConvertibleStringExpr makeStringExpr() {
        return new ConvertibleStringExprImpl();
    }
    public ConvertibleBooleanExpr makeBooleanExpr() {
        return new ConvertibleBooleanExprImpl();
    }
    /**
     * This expression is already in iterator form, so it is returned without a wrapper.
     */
    public ConvertibleItemIteratorExpr makeItemIteratorExpr() {
        return this;
    }
    public ConvertibleVariantExpr makeVariantExpr() {
        return new ConvertibleVariantExprImpl();
    }
    
    
    private class ConvertibleNumberExprImpl implements NumberExpr {
    	/**
    	 * The captured outer instance is what getExpr(0) exposes and what eval delegates to.
    	 */
    	private final ConvertibleItemIteratorExpr expr = ConvertibleItemIteratorExpr.this;
        public short getExprType() {
            return 48;
        }
        public int getCardinality() {
            return 1;
        }
        /**
         * Only index 0 has a child; any other index gives null.
         */
        public Expr getExpr(int index) {
        	switch (index) {
        	case 0: return expr;
        	default: return null;
        	}
        }
        public AtomicNumericValue eval(Item contextItem, ExprContext context)
            throws XPathException {
            // The whole iterator is handed to the helper, so the number comes from the sequence
            // and not from one item.
            return XPathDataModelHelper.numericValueOf(
                expr.eval(contextItem, context), context);
        }
    }
    private class ConvertibleStringExprImpl extends ConvertibleStringExpr {
    	private final ConvertibleItemIteratorExpr expr = ConvertibleItemIteratorExpr.this;
        public short getExprType() {
            return 48;
        }
        public int getCardinality() {
            return 1;
        }
        public Expr getExpr(int index) {
        	switch (index) {
        	case 0: return expr;
        	default: return null;
        	}
        }
        public AtomicStringValue eval(Item contextItem, ExprContext context)
            throws XPathException {
        	return XPathDataModelHelper.a(expr.eval(contextItem, context), context);
        }
    }
    private class ConvertibleBooleanExprImpl extends ConvertibleBooleanExpr {
    	private final ConvertibleItemIteratorExpr expr = ConvertibleItemIteratorExpr.this;
        public short getExprType() {
            return 48;
        }
        public int getCardinality() {
            return 1;
        }
        public Expr getExpr(int index) {
        	switch (index) {
        	case 0: return expr;
        	default: return null;
        	}
        }
        public AtomicBooleanValue eval(Item contextItem, ExprContext context)
            throws XPathException {
    		// Only the first item of the effective boolean value is read; a missing or false item
    		// maps to the FALSE constant, and a true item is returned as it is.
    		AtomicBooleanValue ret = (AtomicBooleanValue)
    			XPathDataModelHelper.effectiveBooleanValueOf(
    			expr.eval(contextItem, context), context).next();
    		return ret != null && ret.booleanValue() ? ret : AtomicBooleanValue.FALSE;
        }
    }
    private class ConvertibleVariantExprImpl extends ConvertibleVariantExpr {
    	private final ConvertibleItemIteratorExpr expr = ConvertibleItemIteratorExpr.this;
        public short getExprType() {
            return 48;
        }
        public int getCardinality() {
            return 1;
        }
        public Expr getExpr(int index) {
            switch (index) {
            case 0: return expr;
            default: return null;
            }
        }
        public Variant eval(Item contextItem, ExprContext context)
            throws XPathException {
        	// The iterator result is wrapped as it is, with no conversion.
        	return new ItemIteratorVariant(expr.eval(contextItem, context));
        }
    }
    
    /**
     * With 0 neither bit is set, so this class never satisfies the Y test in combine on either
     * side.
     */
    int flags() {
    	return 0;
    }
    /**
     * Joins this expression with the given one; a <code>Y</code> is built
     * when this side has flag 2 and the other side has flag 1.
     */
    ConvertibleItemIteratorExpr combine(ConvertibleExpr expr) {
    	// The other expression is first brought into iterator form so that both sides can be asked
    	// for flags. For example, if this side has flags 2 and the other has 3, bit 2 and bit 1
    	// are both set and Y is chosen; if this side has 0, bv is chosen.
    	ConvertibleItemIteratorExpr iterExpr = expr.makeItemIteratorExpr();
    	int flags1 = flags();
    	int flags2 = iterExpr.flags();
    	if ((flags1 & 2) != 0 && (flags2 & 1) != 0)
    		return new Y(this, iterExpr);
    	else
    		return new bv(this, iterExpr);
    }
    
    /**
     * Returns the pattern of this expression if it is a path, otherwise
     * <code>null</code>.
     */
    Pattern getPattern() {
    	return null;
    }
    
    NodeTestExpr getNodeTest() {
    	return null;
    }   
}
