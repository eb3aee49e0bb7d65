/*
 * Wraps another component iterator and skips every component whose isAbstract is true, holding one
 * look-ahead element in nextComponent.
 */
package com.belnonex.xml.xbrl.tool.dimension;

public class IgnoreAbstractDimensionComponentIterator implements DimensionComponentIterator
{
    DimensionComponentIterator iterator;

    HeaderDimensionComponent nextComponent;

    public IgnoreAbstractDimensionComponentIterator(DimensionComponentIterator iterator)
    {
        this.iterator = iterator;
    }

    public boolean hasNext()
    {
        advance();
        return nextComponent != null;
    }

    public HeaderDimensionComponent next()
    {
        advance();
        HeaderDimensionComponent result = nextComponent;
        nextComponent = null;
        return result;
    }

    /**
     * Does nothing while a look-ahead is pending, so repeated hasNext calls consume no elements;
     * otherwise it pulls until it finds a non-abstract component or reaches the end, leaving null
     * at the end.
     */
    private void advance()
    {
        if (nextComponent != null)
        {
            return;
        }
        // A null wrapped iterator behaves as empty.
        if (iterator == null)
        {
            return;
        }
        while (iterator.hasNext())
        {
            nextComponent = iterator.next();
            if (! nextComponent.isAbstract())
            {
                break;
            }
            nextComponent = null;
        }
    }

    public void rewind()
    {
        nextComponent = null;
        if (iterator != null)
        {
            iterator.rewind();
        }
    }
}
