/*
 * Yields every pairing of a component from the first iterator with each component of the second,
 * with the first as the outer loop, wrapped as CompositeHeaderDimensionComponent. A one-element
 * lookahead in next, kept current by prepared, lets hasNext and next share the work. The second
 * iterator is rewound each time a new outer element is taken, so it must support rewind. A null
 * iterator is replaced by an empty one, which makes the whole product empty.
 */
package com.belnonex.xml.xbrl.tool.dimension;

/**
 * Iterates over all combinations of the components of two DimensionComponentIterators.
 */
public final class CompositeDimensionComponentIterator implements DimensionComponentIterator {

    /**
     * Stands in for a null argument so that the loop needs no null checks.
     */
    private static final DimensionComponentIterator NULL_ITERATOR = new DimensionComponentIterator() {
        public boolean hasNext () { return false; }
        public HeaderDimensionComponent next () { return null; }
        public void rewind () { }
    };

    private DimensionComponentIterator it1;
    private DimensionComponentIterator it2;
    private HeaderDimensionComponent dc1; //current from it1
    /**
     * The lookahead pair; once prepared is true, null means iteration has ended.
     */
    private HeaderDimensionComponent next;
    private boolean prepared = false;

    public CompositeDimensionComponentIterator (DimensionComponentIterator it1, DimensionComponentIterator it2) {
        this.it1 = it1;
        this.it2 = it2;

        if (this.it1 == null) {
            this.it1 = NULL_ITERATOR;
        }
        if (this.it2 == null) {
            this.it2 = NULL_ITERATOR;
        }
    }

    /**
     * Loads the next pair into next. With it1 = A,B and it2 = x,y, calls yield (A,x) and (A,y).
     * When it2 runs out, dc1 is cleared, the loop takes B and rewinds it2, giving (B,x) and (B,y).
     * Then it1 is exhausted and next stays null. If it2 is empty, each outer element is taken and
     * dropped until it1 runs out.
     */
    public void prepareNext () {
        for (;;) {
            prepared = true;
            next = null;
            if (dc1 == null) {
                if (it1.hasNext() == false) {
                    break;
                }
                dc1 = it1.next();
                it2.rewind();
            }
            if (it2.hasNext() == false) {
                prepared = false;
                dc1 = null;
                continue; //next
            }
            next = new CompositeHeaderDimensionComponent (dc1, it2.next());
            break; //next is prepared
        }
    }

    public boolean hasNext () {
        if (prepared == false) {
            prepareNext();
        }
        return next != null;
    }

    public HeaderDimensionComponent next () {
        if (prepared == false) {
            prepareNext();
        }
        // Clearing prepared makes the following hasNext or next advance again; calling next past
        // the end returns null instead of throwing.
        prepared = false;
        return next;
    }
    /**
     * Restarts the iteration from the beginning.
     */
    public void rewind () {
        it1.rewind();
        dc1 = null;
        next = null;
        prepared = false;
//      it2 is rewound in prepareNext when the next component of it1 is taken
    }
}
