/*
 * Typed list of GNL link objects layered on GNLObjectList, where each method casts or forwards to
 * the matching generic operation.
 */
package com.belnonex.xml.xbrl.gnl.model.impl;

import com.belnonex.xml.xbrl.gnl.model.GNLLinkObject;
import com.belnonex.xml.xbrl.gnl.model.GNLLinkObjectList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

public class GNLLinkObjectListImpl extends GNLObjectList implements GNLLinkObjectList
{
    public GNLLinkObjectListImpl(){super();}
    public GNLLinkObjectListImpl(int initialCapacity){super(initialCapacity);}
    
    public GNLLinkObject get(int index)
    {
        // The stored element is cast, so every entry must be a GNLLinkObject.
        return (GNLLinkObject)super.getObject(index);
    }
    
    public int size()
    {
        return super.getObjectNum();
    }
        
    public boolean contains(GNLLinkObject object)
    {
        return super.containsObject(object);
    }
    
    public void add(GNLLinkObject object)
    {
        super.addObject(object);
    }

    /**
     * Unlike add, forwards to the superclass's without-contains-check variant.
     */
    public void addWithoutContainsCheck(GNLLinkObject object)
    {
        super.addObjectWithoutContainsCheck(object);
    }

}
