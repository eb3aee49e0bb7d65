package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Implements an iterator that wraps around another iterator and applies a predicate.
 */
public class PredicateIterator implements Iterator
{
    /**
     * The underlying iterator to use.
     */
    private Iterator source;

    /**
     * The predicate to apply to elements in the iterator.
     */
    private Predicate predicate;

    /**
     * A query context used to apply the predicate.
     */
    private XBRLQueryContext context;

    /**
     * The next object to advance to.
     */
    private Object nextObject;

    /**
     * Whether the object was found or not.
     */
    private boolean found;


    /**
     * Creates a new filtered iterator using the specified inner iterator.
     * 
     * @param source the underlying iterator for this class.  This calls the "next()" method to enumerate objects.
     * @param predicate the predicate to apply for elements.
     * @param context the context used for filtering elements.
     */
    public PredicateIterator(Iterator source, Predicate predicate, XBRLQueryContext context)
    {
        this.source = source;
        this.predicate = predicate;
        this.context = context;
    }


    /**
     * Not supported.
     */
    public void remove()
    {
        throw new UnsupportedOperationException();
    }


    /**
     * Returns a value indicating if there are more elements in the iterator.
     * 
     * @return True if there are more elements in the iterator, otherwise, False.
     */
    public boolean hasNext()
    {
        // Repeated hasNext calls do not consume source elements, because advance returns at once
        // while an object is pending.
        advance();
        return found;
    }


    /**
     * Returns the next object for this iterator.
     * 
     * @return The next object that satisfies the predicate for this iterator.
     */
    public Object next()
    {
        advance();

        if (!found) {
            throw new NoSuchElementException();
        }
        else {
            // Clearing found hands the pending object over, so the next hasNext or next call
            // searches the source again.
            found = false;
            return nextObject;
        }
    }


    /**
     * Called by next and hasNext to advance to the next position.
     */
    private void advance()
    {
        // found together with nextObject forms a one-element lookahead buffer.
        if (found) {
            return;
        }

        // Advance to the next object that satisfies the condition.

        nextObject = null;

        // Rejected elements are consumed from the source and discarded, and the predicate runs
        // once per source element. When the source runs out, found stays false and nextObject
        // stays null.
        while (source.hasNext()) {
            Object object = source.next();
            if (predicate.accept(context, object)) {
                found = true;
                nextObject = object;
                break;
            }
        }
    }
}
