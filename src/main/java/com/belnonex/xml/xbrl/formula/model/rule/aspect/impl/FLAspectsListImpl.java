package com.belnonex.xml.xbrl.formula.model.rule.aspect.impl;

import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspects;
import com.belnonex.xml.xbrl.formula.model.rule.aspect.FLAspectsList;
import com.belnonex.xml.xbrl.gnl.model.util.GNLObjectList;

/**
 * Typed wrapper over GNLObjectList. Every method delegates to the untyped superclass methods.
 */
public class FLAspectsListImpl extends GNLObjectList implements FLAspectsList
{
	/** Constructor */
	public FLAspectsListImpl()
	{
	}

	/**
	 * Constructs an empty list with the specified initial capacity
	 * @param initialCapacity  the initial capacity of the list
	 */
	public FLAspectsListImpl(int initialCapacity)
	{
		super(initialCapacity);
	}

	public FLAspects get(int index)
	{
		// Throws ClassCastException if the stored object is not an FLAspects.
		return (FLAspects) super.getObject(index);
	}
	public int size()
	{
		return super.getObjectNum();
	}
	public boolean contains(FLAspects aspects)
	{
		return super.containsObject(aspects);
	}
	public void add(FLAspects aspects)
	{
		super.addObject(aspects);
	}
}
