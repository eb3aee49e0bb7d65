/*
 * Filters an item iterator lazily with a predicate and also acts as the predicate's expression
 * context. Each candidate item is evaluated with this object as context, so the position and last
 * position the predicate sees come from this iterator. Other context lookups go to the wrapped
 * context.
 */
package com.belnonex.xml.xpath2.expr;

import com.belnonex.xml.xpath2.dm.CloneableItemIterator;
import com.belnonex.xml.xpath2.dm.Item;
import com.belnonex.xml.xpath2.dm.ItemIterator;
import com.belnonex.xml.xpath2.dm.XPathException;

class FilterNodeIterator
    extends DelegateExprContext
    implements ItemIterator
{
    /**
     * Replaced temporarily during getLastPosition and restored afterwards.
     */
    private ItemIterator iter;
    /**
     * Counts every item read from the source, accepted or not, so it is the position in the
     * unfiltered sequence. For a, b, c it is 2 while b is tested.
     */
    private int pos = 0;
    /**
     * Zero means not yet computed.
     */
    private int lastPos = 0;
    private final BooleanExpr predicate;

    FilterNodeIterator( ItemIterator iter,
                        ExprContext context,
                        BooleanExpr predicate )
    {
        super( context );

        this.iter = iter;
        this.predicate = predicate;
    }

    // -----------------------------------------------------------------------
    // Implementation of ItemIterator
    // -----------------------------------------------------------------------

    public Item next()
        throws XPathException
    {
        while ( true ) {
            Item it = iter.next();

            if ( it == null ) {
                return null;
            }

            // Incremented before the predicate runs so the predicate sees the current item's
            // position.
            ++pos;

            if ( predicate.eval( it, this ).getBooleanValue() ) {
                return it;
            }
        }
    }

    public int getPosition()
    {
        return pos;
    }

    public int getLastPosition()
        throws XPathException
    {
        // Counts ahead on a clone: with pos 2 and three items left, lastPos becomes 5. If the
        // source is empty from position 0, the result stays 0 and is counted again on the next
        // call.
        if ( lastPos == 0 ) {
            CloneableItemIterator  it
                = CloneableItemIterator.ensureCloneable( iter );

            iter = it.makeClone();
            int origPos = pos;

            try {
                while ( iter.next() != null ) { ++pos; }
                lastPos = pos;
            } finally {
                // Restores the position and the cloneable source, so next() resumes from it rather
                // than from the exhausted clone.
                pos = origPos;
                iter = it;
            }
        }

        return lastPos;
    }
}
