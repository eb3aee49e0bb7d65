/*
 * Serves as a dimension component and also as a filter that accepts items or contexts found in a
 * set of contexts it holds. updateTargetItemInfo puts this object itself into the context filter
 * under the fixed name "allowedContextSet", and the same name is its header, sort key and equality
 * object, so any two instances look alike to those uses. add with a component builds a new
 * component over the union of both sets, while add with a Context changes this set in place, and
 * the filter sees the change.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.ContextSetNamedFilter;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.TargetItemInfo;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.impl.ContextListImpl;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class ContextSetDimensionComponent implements DimensionComponent, ContextSetNamedFilter
{
    /**
     * Holds the constructor's set without copying it, so add(Context) also changes the caller's
     * set.
     */
    private Set contexts;

    public ContextSetDimensionComponent( Set contexts )
    {
        this.contexts = contexts;
    }
    
    public boolean accept( Object item, Object key )
    {
        // Items are checked by their context; objects that are neither items nor contexts are
        // rejected.
        if( item instanceof Item ) {
            item = ((Item)item).getContext();
        }
        if( item instanceof Context ) {
            return contexts.contains( item );
        }
        return false;
    }

    public String getName()
    {
        return "allowedContextSet";
    }

    public Object getHeaderObject()
    {
        return getName();
    }

    public Comparable getComparableObject()
    {
        return getName();
    }

    public Object getObjectForEquality()
    {
        return getName();
    }

    public boolean isAbstract()
    {
        return false;
    }

    public void updateTargetItemInfo( TargetItemInfo targetItemInfo )
    {
        targetItemInfo.getContextFilter().put( getName(), this );
    }

    public ContextSetDimensionComponent add( ContextSetDimensionComponent cssDimComp )
    {
        // Neither operand changes; the result is built on a new HashSet holding the union.
        Set newContexts = new HashSet();
        newContexts.addAll( this.contexts );
        newContexts.addAll( cssDimComp.contexts );
        return new ContextSetDimensionComponent( newContexts );
    }
    
    public ContextList getContextList()
    {
        ContextListImpl newList = new ContextListImpl();
        // Copies the contexts into a new list in the set's iteration order.
        for( Iterator it=contexts.iterator(); it.hasNext(); ) {
            Context ctx = (Context)it.next();
            newList.add( ctx );
        }
        return newList;
    }

    public void getTargetContexts(Collection coll)
    {
    	coll.addAll(contexts);
    }

    public void retainTargetContexts(Collection coll)
    {
    	coll.retainAll(contexts);
    }

    public void add(Context ctx)
    {
    	contexts.add(ctx);
    }
}
