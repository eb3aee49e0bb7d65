/*
 * Groups several dimensions under one name. It forwards instance changes and containment queries
 * to its members and joins their filter iterators into one.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.util.CompositeIterator;
import com.belnonex.xml.xbrl.util.NullIterator;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.Iterator;

public class CompositeDimension
implements Dimension{
    Dimension[] dimensions;
    private String name;

    public CompositeDimension(String name,Dimension[] dimensions){
        this.name = name;
        this.dimensions = dimensions;
    }

    public Dimension[] getDimensions(){
        return dimensions;
    }

    public String getName(){
        return name;
    }

    /**
     * With two or more members the iterators nest to the left; for example, three members give
     * CompositeIterator(CompositeIterator(it0, it1), it2).
     */
    public Iterator getFilterIterator(){
        if(dimensions.length == 0)
            return NullIterator.INSTANCE;
        if(dimensions.length == 1)
            return dimensions[0].getFilterIterator();
        Iterator result;
        result = dimensions[0].getFilterIterator();
        for(int i=1,len=dimensions.length;i<len;i++){
            result = new CompositeIterator(result,dimensions[i].getFilterIterator());
        }
        return result;
    }

    public void setInstance(Instance instance){
        for(int i=0,len=dimensions.length;i<len;i++){
            dimensions[i].setInstance(instance);
        }
    }

    /**
     * Counts as single only with exactly one member, whatever that member itself reports.
     */
    public boolean isSingleDimension(){
        return dimensions.length == 1;
    }

    /**
     * Returns true as soon as any member contains dim, so an empty composite contains nothing.
     */
    public boolean contains(Dimension dim){
        for(int i=0;i<dimensions.length;i++){
            if(dimensions[i].contains(dim)){
                return true;
            }
        }
        return false;
    }
}
