/*
 * Exposes a ContextSet as a single dimension with one filter, built once in the constructor and
 * handed out through getFilterIterator. The filter accepts a fact or context whose context is in
 * the set and whose context condition matches. contains tests whether another dimension of this
 * kind has all its contexts inside this set.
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

public class ContextSetDimension
implements Dimension{
    String name;
    ContextSet contextSet;
    NamedFilter filter;

    public ContextSetDimension(String name,ContextSet contextSet){
        this.name = name;
        this.contextSet = contextSet;
        filter = new NamedFilter(){
            public String getName(){
                return ContextSetDimension.this.getName();
            }
            public boolean accept(Object userElement,Object contextCondition){
                // The set is read through the outer object on each call, and a null set rejects
                // everything.
                ContextSet contextSet = ContextSetDimension.this.contextSet;
                if(contextSet == null)
                    return false;
                Context context = null;
                // Items are judged by their own context; any other kind of object is rejected.
                if(userElement instanceof Item){
                    context = ((Item)userElement).getContext();
                }else if(userElement instanceof Context){
                    context = (Context)userElement;
                }else{
                	return false;
                }
                if(contextSet.contains(context)){
                    // A null condition on either side counts as a match. For example, a request
                    // for "beginning" passes for a context stored with no condition, but fails
                    // against a different non-null condition.
                    if(contextCondition == null ||
                    contextSet.getContextCondition(context) == null ||
                    contextCondition.equals(contextSet.getContextCondition(context))){
                        return true;
                    }
                }
                return false;
            }
        };
    }

    public Iterator getFilterIterator(){
        return new SingleIterator(filter);
    }

    public String getName(){
        return name;
    }

    /**
     * Nothing to bind here, since the filter depends only on the context set.
     */
    public void setInstance(Instance instance){
    }

    public boolean isSingleDimension(){
        return true;
    }

    public boolean contains(Dimension dim){
        if(dim instanceof ContextSetDimension == false)
            return false;
        ContextSetDimension another = (ContextSetDimension)dim;
        // Rejects early when this set has fewer entries. Otherwise both sides are compared as hash
        // sets, so order and repeated entries do not matter.
        if(contextSet.size() < another.contextSet.size())
            return false;
        return contextsOf(contextSet).containsAll(contextsOf(another.contextSet));
    }

    private Set contextsOf(ContextSet contextSet){
        Set ret = new HashSet(contextSet.size());
        for(int i=0,len=contextSet.size();i<len;i++){
            ret.add(contextSet.getContext(i));
        }
        return ret;
    }
}
