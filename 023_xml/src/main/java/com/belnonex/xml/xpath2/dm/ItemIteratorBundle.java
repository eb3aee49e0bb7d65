/*
 * Concatenates a list of item iterators, reading each one in list order and skipping any that
 * yield nothing. current starts as the null iterator, so the first call falls through to the list.
 * Once every iterator is spent, exhausted makes later calls return null without touching them.
 */
package com.belnonex.xml.xpath2.dm;

import java.util.List;

public class ItemIteratorBundle
    implements ItemIterator {

    private final List /* ItemIterator */ iterators;
    private ItemIterator current;
    private int index;
    private boolean exhausted;

    public ItemIteratorBundle(List iters) {
        iterators = iters;
        current = NullItemIterator.getInstance();
        index = 0;
        exhausted = false;
    }

    public Item next()
        throws XPathException {
        if(exhausted)
            return null;
        Item item;
        if((item=current.next()) != null)
            return item;
        for(;;) {
            if(index == iterators.size()) {
                exhausted = true;
                return null;
            } else {
                current = (ItemIterator)iterators.get(index++);
                if((item=current.next()) != null)
                    return item;
            }
        }
    }
}
