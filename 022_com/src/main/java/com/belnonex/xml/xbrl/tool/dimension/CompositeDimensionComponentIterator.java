/*
 * Yields the cross product of two component iterators as CompositeHeaderDimensionComponent pairs,
 * with the first iterator as the outer loop and the second rewound for each outer element. One
 * pair is computed ahead into nextComponent, and prepared records whether that value is current,
 * so hasNext and next can be called in any order. A null input iterator is replaced by an empty
 * one.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public final class CompositeDimensionComponentIterator implements DimensionComponentIterator
{
    /**
     * A shared empty iterator with no state, used in place of a null argument so later code needs
     * no null checks.
     */
    private static final DimensionComponentIterator emptyIterator
            = new DimensionComponentIterator()
    {
        public boolean hasNext()
        {
            return false;
        }

        public HeaderDimensionComponent next()
        {
            return null;
        }

        public void rewind()
        {
        }
    };

    private DimensionComponentIterator firstIterator;

    private DimensionComponentIterator secondIterator;

    private HeaderDimensionComponent firstComponent;

    private HeaderDimensionComponent nextComponent;

    /** true only if nextComponent has been calculated */
    private boolean prepared = false;

    public CompositeDimensionComponentIterator(DimensionComponentIterator first,
            DimensionComponentIterator second)
    {
        super();
        firstIterator = first;
        secondIterator = second;
        if (firstIterator == null)
        {
            firstIterator = emptyIterator;
        }
        if (secondIterator == null)
        {
            secondIterator = emptyIterator;
        }
    }

    /**
     * Example: first yields A, B and second yields x, y, giving (A,x), (A,y), (B,x), (B,y); when
     * the second iterator is empty for a new outer element, the first is rewound and iteration
     * ends with nextComponent null.
     */
    public void prepareNext()
    {
        for (;;)
        {
            prepared = true;
            nextComponent = null;
            if (firstComponent == null)
            {
                if (firstIterator.hasNext())
                {
                    firstComponent = firstIterator.next();
                    secondIterator.rewind();
                    if (! secondIterator.hasNext())
                    {
                        firstIterator.rewind();
                        firstComponent = null;
                        break;
                    }
                }
                else
                {
                    break;
                }
            }
            if (secondIterator.hasNext())
            {
                HeaderDimensionComponent component = secondIterator.next();
                nextComponent = new CompositeHeaderDimensionComponent(firstComponent, component);
                break;
            }
            else
            {
                prepared = false;
                firstComponent = null;
            }
        }
    }

    public boolean hasNext()
    {
        if (! prepared)
        {
            prepareNext();
        }
        return nextComponent != null;
    }

    public HeaderDimensionComponent next()
    {
        if (! prepared)
        {
            prepareNext();
        }
        prepared = false;
        return nextComponent;
    }

    /**
     * Only the first iterator is rewound here; the second is rewound each time the next outer
     * element is taken.
     */
    public void rewind()
    {
        firstIterator.rewind();
        firstComponent = null;
        nextComponent = null;
        prepared = false;
    }
}
