/*
 * Lazily filters an iterator, yielding only the elements the predicate accepts. A one-element
 * lookahead, kept in next and prepared, is filled by prepareNext. hasNext may therefore consume
 * source elements, and repeated hasNext calls do not skip any.
 */
package com.belnonex.xml.xbrl.access.common;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class PredicateIterator implements Iterator {
    private Iterator iterator;
    private Predicate predicate;
    private XBRLQueryContext context;
    
    private Object next;
    private boolean prepared;
    
    public PredicateIterator(Iterator iterator, Predicate predicate, XBRLQueryContext context) {
        this.iterator = iterator;
        this.predicate = predicate;
        this.context = context;
    }

    public void remove() {
        throw new UnsupportedOperationException();
    }

    public boolean hasNext() {
        prepareNext();
        // Presence is signalled by the flag rather than by next, so an accepted null element is
        // still returned.
        return prepared;
    }

    public Object next() {
        prepareNext();
        if (!prepared) {
            throw new NoSuchElementException();
        }
        // Clearing the flag makes the following call search the source for a new element.
        prepared = false;
        return next;
    }
    
    private void prepareNext() {
        if (prepared) {
            return;
        }
        
        // Cleared so that a failed search leaves no stale element behind.
        next = null;
        
        while (iterator.hasNext()) {
            Object entry = iterator.next();
            if (predicate.accept(context, entry)) {
                // 条件を満足
                prepared = true;
                next = entry;
                return;
            }
        }
        
        // 無いので作業終了
    }
}
