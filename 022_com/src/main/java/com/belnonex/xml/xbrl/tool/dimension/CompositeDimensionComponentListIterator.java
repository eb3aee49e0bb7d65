/*
 * Builds the cross product of two list iterators, where each result is the first iterator's
 * current list followed by one list from the second. firstBuffer holds the current outer list and
 * is empty when a new one must be fetched; resultBuffer holds the prepared result, and an empty
 * resultBuffer signals the end.
 */
package com.belnonex.xml.xbrl.tool.dimension;

import java.util.ArrayList;
import java.util.List;

public final class CompositeDimensionComponentListIterator implements DimensionComponentListIterator
{
    private DimensionComponentListIterator firstIterator;

    private DimensionComponentListIterator secondIterator;

    private List firstBuffer;

    private List resultBuffer;

    /** true only if resultBuffer has been calculated */
    private boolean prepared = false;

    public CompositeDimensionComponentListIterator(
            DimensionComponentListIterator first, DimensionComponentListIterator second)
    {
        super();
        firstBuffer = new ArrayList();
        resultBuffer = new ArrayList();
        firstIterator = first;
        secondIterator = second;
    }

    public void prepareNext()
    {
        prepared = true;
        resultBuffer.clear();
        if (firstBuffer.isEmpty())
        {
            if (firstIterator.hasNext())
            {
                firstBuffer.clear();
                firstIterator.next(firstBuffer);
                secondIterator.rewind();
            }
            else
            {
                return;
            }
        }
        // When the inner iterator is exhausted, the outer list is dropped and preparation recurses
        // to fetch the next one, so recursion depth grows with each outer list that finds the
        // inner iterator empty.
        if (! secondIterator.hasNext())
        {
            prepared = false;
            firstBuffer.clear();
            prepareNext();
        }
        else
        {
            resultBuffer.addAll(firstBuffer);
            secondIterator.next(resultBuffer);
        }
    }

    public boolean hasNext()
    {
        if (! prepared)
        {
            prepareNext();
        }
        return ! resultBuffer.isEmpty();
    }

    /**
     * Appends the prepared contents to the given list, or to a new list when null is passed,
     * rather than replacing what the list already holds.
     */
    public List next(List list)
    {
        if (! prepared)
        {
            prepareNext();
        }
        prepared = false;
        if (list == null)
        {
            list = new ArrayList();
        }
        list.addAll(resultBuffer);
        return list;
    }

    public void rewind()
    {
        firstIterator.rewind();
        firstBuffer.clear();
        resultBuffer.clear();
        prepared = false;
    }
}
