/*
 * Evaluates a predicate. A sequence of exactly one numeric atomic item becomes a position test
 * against context.getPosition(); anything else is reduced to its effective boolean value. The
 * operand is evaluated once and wrapped in a cloneable iterator, so it can be inspected and then
 * read again from the start.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.AtomicNumericValue;
import com.belnonex.xml.xpath2.dm.AtomicValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class PredicateBooleanExpr
	extends ConvertibleBooleanExpr
{
	private ItemIteratorExpr operand;

	PredicateBooleanExpr( final ItemIteratorExpr operand ){
		this.operand = operand;
	}

	public AtomicBooleanValue eval(
		final Item contextItem,
		final ExprContext context
	) throws XPathException {
		final ItemIterator input = operand.eval( contextItem, context );
		final CloneableItemIterator ci=new CloneableItemIterator( input );
		// This first clone reads at most two items to detect the single-number case, leaving the
		// data available to the second clone.
		final ItemIterator clone = ci.makeClone(); 

		final Item first; 
		// A sequence such as (1, 2) fails the second-item test, and a single node fails the isNode
		// test; both take the boolean route.
		if (
			(null != (first = clone.next()))
			&&
			(!first.isNode())
			&&
			(((AtomicValue)first).isNumeric())
			&&
			(clone.next() == null)
		){
			// Example: [2] yields TRUE at position 2 and FALSE at position 3. The number is
			// compared after toInt.
			return AtomicBooleanValue.valueOf( 
				context.getPosition() 
				== 
				((AtomicNumericValue)first).toInt()
			);

		} else {
			final AtomicBooleanValue retValue=(AtomicBooleanValue)XPathDataModelHelper.effectiveBooleanValueOf( 
				ci.makeClone(), 
				context 
			).next();
			
			// A missing result counts as false, and any false result maps to the shared FALSE
			// constant.
			if ( (null == retValue) || (!retValue.booleanValue()) ){
				return AtomicBooleanValue.FALSE;
			} else {
				return retValue;
			}
		}
	}

	public short getExprType() {
		return 18;
	}

	public int getCardinality() {
		return 1;
	}

	/**
	 * Only index 0 has a child, the operand; any other index gives null, matching cardinality 1.
	 */
	public Expr getExpr(int i) {
		switch (i) {
		case 0 :
			return operand;
		default :
			return null;
		}
	}
}
