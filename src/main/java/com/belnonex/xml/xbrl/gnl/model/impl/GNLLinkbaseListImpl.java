/*
 * Typed list of GNL linkbases over GNLObjectList; get casts the stored element, and the other
 * methods forward to the generic count, contains and add operations.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkbase;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkbaseList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class GNLLinkbaseListImpl extends GNLObjectList implements GNLLinkbaseList
{
    public GNLLinkbaseListImpl(){super();}
    public GNLLinkbaseListImpl(int initialCapacity){super(initialCapacity);}
    
    public GNLLinkbase get(int index)
    {
        return (GNLLinkbase)super.getObject(index);
    }
    
    public int size()
    {
        return super.getObjectNum();
    }
        
    public boolean contains(GNLLinkbase object)
    {
        return super.containsObject(object);
    }
    
    public void add(GNLLinkbase object)
    {
        super.addObject(object);
    }

}
