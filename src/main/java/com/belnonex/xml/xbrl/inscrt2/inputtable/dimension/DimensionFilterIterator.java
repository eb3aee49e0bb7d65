/*
 * Walks every combination that takes one filter from each dimension, like an odometer whose last
 * dimension turns fastest. hasNext fetches the next combination on demand, and next marks it
 * consumed. After hasNext returns true, accepted and getNamedFilterSet read that combination from
 * the namedFilters array until the following hasNext call. rewind restarts the walk from fresh
 * filter iterators.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;

import java.util.Iterator;

public class DimensionFilterIterator{
    private Dimension[] dimensions;
    private NamedFilterSet namedFilterSet;
    private NamedFilter[] namedFilters;
    private Iterator[] iterators;
    private int index;
    private boolean fetched;
    private boolean hasMore;

    public DimensionFilterIterator(Dimension[] dimensions){
        this.dimensions = dimensions;
        namedFilterSet = new NamedFilterSet();
        rewind();
    }

    public void rewind(){
        iterators = new Iterator[dimensions.length];
        namedFilters = new NamedFilter[dimensions.length];
        namedFilterSet.setNamedFilters(namedFilters);
        for(int i=0,len=dimensions.length;i<len;i++){
            Dimension dim = dimensions[i];
            iterators[i] = dim.getFilterIterator();
        }
        index = 0;
        fetched = false;
        hasMore = false;
    }

    public boolean hasNext(){
        if(!fetched){
            advance();
        }
        return hasMore;
    }

    public void next(){
        if(!fetched){
            advance();
        }
        fetched = false;
    }

    /**
     * Depth-first step: a dimension with a filter left stores it and, unless it is the last,
     * reopens the next dimension's iterator. An exhausted dimension backs up one level, and
     * exhaustion at the first dimension ends the walk. For A={a1,a2} and B={b1,b2} the
     * combinations come as (a1,b1), (a1,b2), (a2,b1), (a2,b2).
     */
    private void advance(){
        if(fetched)
            return;
        if(namedFilters == null || iterators == null){
            hasMore = false;
            return;
        }
        fetched = true;
        hasMore = true;
        while(index < iterators.length){
            Iterator it = iterators[index];
            if(it.hasNext()){
                namedFilters[index] = (NamedFilter)it.next();
                if(index != iterators.length - 1){
                    index++;
                    // Reopening the next iterator lets it yield all its filters again under the
                    // new choice above it.
                    iterators[index] = dimensions[index].getFilterIterator();
                } else{
                    namedFilterSet.setNamedFilters(namedFilters);
                    return;
                }
            }else if(index == 0){     // hasNext() == false
                hasMore = false;
                namedFilters = null;
                iterators = null;
                return;
            }else{
                index --;
            }
        }
        // No dimensions: the single empty combination is current, and the walk ends after it.
        iterators = null;
    }

    /**
     * Every current filter must accept; with no dimensions the empty combination accepts
     * everything.
     */
    public boolean accepted(Object userElement,Object contextCondition){
        for(int i=0,len=namedFilters.length;i<len;i++){
            if(!namedFilters[i].accept(userElement,contextCondition))
                return false;
        }
        return true;
    }

    public NamedFilterSet getNamedFilterSet(){
        return namedFilterSet;
    }

    public Dimension[] getDimensions(){
        return dimensions;
    }
}
