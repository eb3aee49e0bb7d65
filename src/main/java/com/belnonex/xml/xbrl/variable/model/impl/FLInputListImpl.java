/*
 * Typed view of GNLObjectList for FLInput items: each method casts or forwards to the base list's
 * object storage, so size, lookup and membership all reflect the one underlying collection.
 */
package com.belnonex.xml.xbrl.variable.model.impl;

import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;
import com.belnonex.xml.xbrl.variable.model.FLInput;
import com.belnonex.xml.xbrl.variable.model.FLInputList;

public class FLInputListImpl extends GNLObjectList implements FLInputList
{
	public FLInputListImpl()
	{
	}

    public FLInputListImpl(int capacity)
    {
        super(capacity);
    }


	public FLInput get(int index)
	{
		return (FLInput) super.getObject(index);
	}

	public int size()
	{
		return super.getObjectNum();
	}

	public boolean contains(FLInput inputObject)
	{
		return super.containsObject(inputObject);
	}


	public void add(FLInput inputObject)
	{
		super.addObject(inputObject);
	}
}
