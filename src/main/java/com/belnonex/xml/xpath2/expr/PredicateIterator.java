package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.AtomicBooleanValue;
import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

/**
 * This iterator implements predicates.
 */

class PredicateIterator 
  extends DelegateExprContext
  implements ItemIterator
{

  // The predicate expression.
  private final BooleanExpr predicate;

  // The source iterator.
  private ItemIterator sourceIterator;

  // The current position in the source iterator.
  private int position = 0;

  /**
   * Cached result of getLastPosition; 0 means not computed yet, so an empty sequence is recounted
   * on every call.
   */
  private int lastPosition = 0;

  PredicateIterator(ItemIterator sourceIterator, 
		    ExprContext context, 
		    BooleanExpr predicate)
  {
    super(context);
    this.sourceIterator = sourceIterator;
    this.predicate = predicate;
  }

  /**
   * Returns the next item in the sequence. 
   *
   * @return the next item, or null if there are no more items
   * @exception XPathException if an error occurs reading a sequence of
   * items. 
   */

  public Item next() throws XPathException {
    while (true) {
      Item item = sourceIterator.next();
      if (item == null) return null;
      // Counted before the predicate runs, and for every source item, accepted or not, so the
      // predicate sees this item's 1-based position in the source.
      position++;
      // This iterator is passed as the context, so the predicate's position queries read this
      // object's position.
      AtomicBooleanValue b = predicate.eval(item, this);
      if (b.getBooleanValue()) return item;
    }
  }

  /**
   * Returns the ``position'' of the most recently read item.  The first item
   * in the sequence always has position 1.  If the last call to the next
   * method returned null, this method returns the position of the last item
   * if there was one, or zero if the sequence was empty.  If no item has yet
   * been read no meaningful value is returned, but the value that would be
   * obtained if the field were a 0-based index into the sequence instead of
   * a 1-based index will be returned.
   */

  public int getPosition() {
    return position;
  }

  /**
   * Returns the index position of the last item in the sequence.  The first
   * item in the sequence has position 1.  If no items have been read, this
   * method returns the position of the last item if there is at least one
   * item, or zero if the sequence is empty.  If one or more items have been
   * read, this method returns the position of the last item if there was at
   * least one remaining, or the position of the most recently read item if
   * there were no more.
   *
   * @return the position of the last item, or zero if the sequence was
   * empty
   * @exception XPathException if an error occurs reading a sequence of
   * items. 
   */

  public int getLastPosition() throws XPathException {
    // PredicateIterator needs to clone the source so that the state isn't
    // preserved.
    if (lastPosition == 0) {
      // Scan a clone to the end so the real source is not consumed; the finally block puts the
      // original back.
      CloneableItemIterator originalIterator;       
      originalIterator = CloneableItemIterator.ensureCloneable(sourceIterator);
      this.sourceIterator = originalIterator.makeClone();
      int position = this.position;
      try {
        while (this.sourceIterator.next() != null) this.position++;
        // Equals the number of source items, not the number the predicate accepts.
        lastPosition = this.position;
        return lastPosition;
      }
      finally {
        // The scan advanced position, so restore it for the caller.
        this.position = position;
        this.sourceIterator = originalIterator;
      }
    }
    else {
      return lastPosition;
    }
  }
}
