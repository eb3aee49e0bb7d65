/*
 * Implements an instance-of test: evaluates the operand to an item sequence and returns the shared
 * TRUE or FALSE constant according to whether sequenceType.matches accepts the whole sequence in
 * the given context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class InstanceOfExpr
	extends ConvertibleBooleanExpr
{
	private final ItemIteratorExpr operand;
	private final SequenceType sequenceType;

	InstanceOfExpr(
		final ItemIteratorExpr operand,
		final SequenceType sequenceType
	){
		this.operand = operand;
		this.sequenceType = sequenceType;
	}

	public AtomicBooleanValue eval(
		final Item contextItem,
		final ExprContext context
	) throws XPathException {
		final ItemIterator iterator = 
			operand.eval( contextItem, context );

		return sequenceType.matches( iterator, context ) ? 
			AtomicBooleanValue.TRUE :
			AtomicBooleanValue.FALSE;
	}
}
