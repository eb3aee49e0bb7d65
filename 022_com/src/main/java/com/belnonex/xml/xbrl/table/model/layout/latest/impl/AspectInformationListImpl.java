/*
 * Ordered list of aspects backed by an ArrayList, with two searches that share one test for the
 * same aspect. Two aspects match when their types are equal and, for explicit or typed dimensions,
 * their dimension declarations are the same object. For every other type, equal type alone is
 * enough. removeSameAspect deletes every match, while hasSameAspect stops at the first one.
 */
package com.belnonex.xml.xbrl.table.model.layout.latest.impl;

import com.belnonex.xml.xbrl.table.model.layout.AspectExplicitDimension;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformation;
import com.belnonex.xml.xbrl.table.model.layout.AspectInformationList;
import com.belnonex.xml.xbrl.table.model.layout.AspectType;
import com.belnonex.xml.xbrl.table.model.layout.AspectTypedDimension;

import java.util.ArrayList;
import java.util.List;

public class AspectInformationListImpl
	implements AspectInformationList
{
	List<AspectInformation> informations = null;
	
	public AspectInformationListImpl()
	{
		informations = new ArrayList<AspectInformation>();
	}

	public int size()
	{
		return informations.size();
	}
	
	public void add(AspectInformation aspect)
	{
		informations.add(aspect);
	}
	
	public AspectInformation get(int index)
	{
		return informations.get(index);
	}
	
	public void remove(int index)
	{
		informations.remove(index);
	}
	
	public void removeSameAspect(AspectInformation aspect)
	{
		// Walks from the end so that removing index i does not shift elements still to be visited.
		// For example, with [A, B, C] where A and C match, C is removed at index 2 and then A at
		// index 0.
		for (int i = informations.size() - 1; 0 <= i; i--)
		{
			AspectInformation existAspect = informations.get(i);
			if (existAspect.getType().equals(aspect.getType()))
			{
				if (existAspect.getType().equals(AspectType.EXPLICIT_DIMENSION))
				{
					AspectExplicitDimension sourceED = (AspectExplicitDimension)existAspect;
					AspectExplicitDimension targetED = (AspectExplicitDimension)aspect;
					// Declarations are compared with ==, so two distinct but equal declaration
					// objects count as different dimensions.
					if (sourceED.getExplicitDimensionItemDecl() == targetED.getExplicitDimensionItemDecl())
						informations.remove(i);
				} else if (existAspect.getType().equals(AspectType.TYPED_DIMENSION))
				{
					AspectTypedDimension sourceTD = (AspectTypedDimension)existAspect;
					AspectTypedDimension targetTD = (AspectTypedDimension)aspect;
					if (sourceTD.getTypedDimensionItemDecl() == targetTD.getTypedDimensionItemDecl())
						informations.remove(i);
				} else
					informations.remove(i);
			}
		}
	}
	
	/**
	 * The argument is cast by the type of the stored entry, so an aspect whose getType reports a
	 * dimension must implement the matching dimension interface, or the cast fails.
	 */
	public boolean hasSameAspect(AspectInformation aspect)
	{
		int	nodeAspectSetSize = informations.size();
		for (int i = 0; i < nodeAspectSetSize; i++)
		{
			AspectInformation existAspect = informations.get(i);
			if (existAspect.getType().equals(aspect.getType()))
			{
				if (existAspect.getType().equals(AspectType.EXPLICIT_DIMENSION))
				{
					AspectExplicitDimension sourceED = (AspectExplicitDimension)existAspect;
					AspectExplicitDimension targetED = (AspectExplicitDimension)aspect;
					if (sourceED.getExplicitDimensionItemDecl() == targetED.getExplicitDimensionItemDecl())
						return true;
				} else if (existAspect.getType().equals(AspectType.TYPED_DIMENSION))
				{
					AspectTypedDimension sourceTD = (AspectTypedDimension)existAspect;
					AspectTypedDimension targetTD = (AspectTypedDimension)aspect;
					if (sourceTD.getTypedDimensionItemDecl() == targetTD.getTypedDimensionItemDecl())
						return true;
				} else
					return true;
			}
		}
		return false;
	}
}
