package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.NullItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

///
/// Implements composition of the iterator "iter1" and the expression
/// "expr": each item of iter1 is evaluated by expr, and the resulting
/// sequences are concatenated.
///
class SequenceComposeNodeIterator implements ItemIterator {
	private final ItemIterator iter1;
	private ItemIterator iter2;
	private final ItemIteratorExpr expr;
	private final ExprContext context;
	SequenceComposeNodeIterator(ItemIterator iterator, ItemIteratorExpr expr, ExprContext context) {
		iter1 = iterator;
		this.expr = expr;
		this.context = context;
		// Starting with the empty iterator makes the first next() pull an input from iter1 without
		// a special case.
		iter2 = NullItemIterator.getInstance();
	}

	@Override
	public Item next() throws XPathException {
		// Looping lets inputs whose evaluation is empty be skipped until an item is found or iter1
		// runs out.
		while (true) {
			Item child;
			if ((child = iter2.next()) != null) {
				// The current iterator is not empty,
				// we can extract a Item during it.
				return child;
			}
			else {
				// The current iterator is empty, we need to obtain
				// an input item by using iter1.
				Item input = iter1.next();
				if (input == null) {
					// The current iterator has not any items left.
					// Return null to notify the fact.
					return null;
				}
				else {
					iter2 = expr.eval(input, context);
				}
			}
		}
	}
}
