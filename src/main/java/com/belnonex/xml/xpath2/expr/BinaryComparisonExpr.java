/*
 * Builds a comparison expression that evaluates two operand expressions against the same context
 * item and context, then passes both resulting sequences to a pair comparator for the boolean
 * outcome. getCardinality and getExpr expose the operands in evaluation order.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * Both operands are evaluated, left before right, before the comparator sees them.
 */
class BinaryComparisonExpr
	extends ConvertibleItemIteratorExpr
{
	private final NodePairComparison comparator;	
	private final ItemIteratorExpr leftExpr;
	private final ItemIteratorExpr rightExpr;

	BinaryComparisonExpr(
		final NodePairComparison comparator,
		final ItemIteratorExpr leftExpr,
		final ItemIteratorExpr rightExpr
	){
		this.comparator=comparator;	
		this.leftExpr=leftExpr;
		this.rightExpr=rightExpr;
	}

	public ItemIterator eval(
		final Item contextItem,
		final ExprContext context
	) throws XPathException {
		// Java evaluates arguments left to right, so an error from the left operand surfaces
		// before the right is evaluated.
		final AtomicBooleanValue result = 
			comparator.compare(
				leftExpr.eval( contextItem, context ),
				rightExpr.eval( contextItem, context ),				
				context
			);
		// A null comparison result means no answer, which becomes the empty sequence rather than
		// false.
		if ( null == result ){
			return NullItemIterator.getInstance();
		} else {
			return result.toItemIterator();
		}
	}

	public short getExprType() {
		return 37;
	}

	public int getCardinality() {
		return 2;
	}

	/**
	 * Index 0 is the left operand and 1 the right; any other index returns null instead of
	 * throwing.
	 */
	public Expr getExpr(int i) {
		switch (i) {
		case 0 :
			return leftExpr;
		case 1 :
			return rightExpr;
		default :
			return null;
		}
	}
}
