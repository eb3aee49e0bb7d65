/*
 * Presents a ContextSet as a dimension with exactly one filter for the input table. The
 * constructor builds one NamedFilter, handed out through getFilterIterator, that accepts an item
 * or context when its context belongs to the set and its condition matches. The instance is
 * ignored because the set is fixed at construction. contains treats another ContextSetDimension as
 * contained when every one of its contexts is also in this set.
 */
package com.belnonex.xml.xbrl.inscrt2.inputtable.dimension;

import com.belnonex.xml.xbrl.inscrt2.inputtable.filter.NamedFilter;
import com.belnonex.xml.xbrl.util.SingleIterator;
import com.belnonex.xml.xbrl.util.xwand.context.ContextSet;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.Item;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ContextSetDimension implements Dimension {

    String name;
    ContextSet contextSet;

    // Implementation
    NamedFilter filter;


    public ContextSetDimension(String name, ContextSet contextSet){
        this.name = name;
        this.contextSet = contextSet;
        filter = new NamedFilter() {
            public String getName(){
                return ContextSetDimension.this.getName();
            }

            // Items are judged by their context, and any other object is rejected. A null
            // condition accepts any member context, and a member with no stored condition accepts
            // any condition. Otherwise the stored condition must equal the given one.
            public boolean accept(Object context, Object condition){
                if(ContextSetDimension.this.contextSet == null){
                    return false;
                }
                Context contextObj = null;
                if(context instanceof Item){
                    contextObj = ((Item)context).getContext();
                }else if(context instanceof Context){
                    contextObj = (Context)context;
                }else{
                    return false;
                }
                if(ContextSetDimension.this.contextSet.contains(contextObj)){
                    if(condition != null){
                        if(ContextSetDimension.this.contextSet.getContextCondition(contextObj) == null){
                            return true;
                        }else{
                            return condition.equals(ContextSetDimension.this.contextSet.getContextCondition(contextObj));
                        }
                    }else{
                        return true;
                    }
                }else{
                    return false;
                }
            }
        };
    }

    public Iterator getFilterIterator(){
        return new SingleIterator(filter);
    }

    public String getName(){
        return name;
    }

    public void setInstance(Instance instance){
        // Nothing to do
    }

    public boolean isSingleDimension(){
        return true;
    }

    public boolean contains(Dimension dimension){
        if(!(dimension instanceof ContextSetDimension)){
            return false;
        }
        ContextSetDimension contextSetDim = (ContextSetDimension)dimension;
        // Rejects early when this set has fewer entries, before copying both sets.
        if(contextSet.size() < contextSetDim.contextSet.size()){
            return false;
        }
        // All should contain
        Set ctxSetA = collectContexts(contextSet);
        Set ctxSetB = collectContexts(contextSetDim.contextSet);
        return ctxSetA.containsAll(ctxSetB);
    }

    /**
     * Copies the contexts into a hash set so that containsAll does lookups instead of scans;
     * repeated contexts collapse to one entry.
     */
    private Set collectContexts(ContextSet contextSet){
        Set result = new HashSet(contextSet.size());
        for(int i = 0; i < contextSet.size(); i++){
            result.add(contextSet.getContext(i));
        }
        return result;
    }
}
