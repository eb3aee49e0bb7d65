/*
 * Filters a sequence lazily by a predicate. The same object is both the filtered iterator and the
 * context in which the predicate is evaluated, so position and last position inside the predicate
 * refer to the item's place in the source. All other context queries go to the wrapped context
 * through DelegateExprContext.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class PredicateFilterIterator
	extends DelegateExprContext
	implements ItemIterator
{
	private int position=0;
	private int lastPosition=0;
	private ItemIterator source;
	private final BooleanExpr predicate;

	PredicateFilterIterator(
		final ItemIterator source,
		final ExprContext context,
		final BooleanExpr predExpr
	){
		super( context );
		this.source = source;
		this.predicate = predExpr;
	}

	public Item next() throws XPathException {
		Item current;

		do {
			if (null == (current = source.next())){
				return null;
			}
			
			// Every source item read is counted, including rejected ones, so position is the
			// item's index in the unfiltered source.
			++position;

		} while ( !predicate.eval( current, this ).getBooleanValue() );

		return current;
	}

	public int getPosition(){
		return position;
	}

	/**
	 * The last position is computed lazily and then reused. It counts the remaining items on top
	 * of the current position: at position 2 with 3 unread items it becomes 5.
	 */
	public int getLastPosition() throws XPathException {
		if (lastPosition == 0) {
			final CloneableItemIterator cloneableSource; 
		
			if ( source instanceof CloneableItemIterator ){
				cloneableSource=(CloneableItemIterator)source;
			} else {
				cloneableSource=new CloneableItemIterator(source);
			}

			// Counting reads a clone, so the cloneable wrapper still yields the unread items
			// afterwards. The source field is then switched to that wrapper for later next calls.
			source = cloneableSource.makeClone();

			final int savedPosition = position;
	
			try {
				while (source.next() != null) {
					// iterate to the last position.
					++position;
				}
	
				lastPosition = position;
			} finally {
				// Restored even if reading the source throws, so a failed count leaves the
				// iteration state unchanged.
				position = savedPosition;
				source = cloneableSource;
			}
		}
		
		return lastPosition; 
	}
}
