/*
 * Holds an ordered list of child filters with an id and an optional name, and serves as the base
 * for filters whose processors walk those children. When no name is set, one is built from the
 * children's names. Comparing children ignores their order, and the hash is a plain sum, so
 * reordering the children changes neither.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class CompositeFilter implements Filter
{
	private String id;
	private String name;
	private List filters;

	public CompositeFilter(String id, String name)
	{
		this.id = id;
		this.name = name;
		this.filters = new ArrayList(2);
	}

	public String getId()
	{
		return id;
	}

	/**
	 * With name null, no children gives "(Empty)"; children named "Cash" and "Debt" give "Cash,
	 * Debt", and a child whose name is null is left out.
	 */
	public String getName()
	{
		if(name == null)
		{
			if(getFilterCount() == 0)
				return "(Empty)"; //$NON-NLS-1$
			else
			{
				StringBuffer result = new StringBuffer();
				int numberOfFilters = getFilterCount();
				for(int i =0;i<numberOfFilters;i++)
				{
					String fn = getFilter(i).getName();
					if(fn != null)
					{
						result.append(fn);
						if(i<numberOfFilters-1)
							result.append(", "); //$NON-NLS-1$
					}
				}
				return result.toString();
			}
		}
		else
			return name;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	/**
	 * Null is refused here and in setFilter, the only two ways in, so the list holds no null
	 * entries.
	 */
	public void addFilter(Filter filter)
	{
		if(filter == null)
			throw new NullPointerException("Filter null"); //$NON-NLS-1$
		this.filters.add(filter);
	}


	public void removeFilter(Filter filter)
	{
		this.filters.remove(filter);
	}

	public void removeFilter(int index)
	{
		this.filters.remove(index);
	}

	public int getFilterCount()
	{
		return filters.size();
	}

	public Filter getFilter(int index)
	{
		return (Filter)filters.get(index);
	}

	public void setFilter(int index,Filter f)
	{
		if(f == null)
			throw new NullPointerException("Filter null"); //$NON-NLS-1$
		this.filters.set(index,f);
	}

	public void clear()
	{
		this.filters.clear();
	}

	/**
	 * A sum of the child hashes: order does not matter, and no children gives 0.
	 */
	public int hashCode()
	{
		int code = 0;
		int numberOfFilters = getFilterCount();
		for(int i=0;i<numberOfFilters;i++)
		{
			code += getFilter(i).hashCode();
		}
		return code;
	}

	/**
	 * Matches children as a multiset using s_equals: each match removes one entry from both
	 * copies, so duplicates must pair up one to one. [A, A] against [A, B], where A and B differ,
	 * leaves one entry on each side and returns false. The work is done on copies, so the live
	 * lists are left untouched.
	 */
	protected boolean equalsFilters(CompositeFilter other)
	{
		if(filters.size() != other.filters.size())
			return false;
		List thisFilterList = new ArrayList(filters);
		List otherFilterList = new ArrayList(other.filters);
		{
			Iterator thisFilterIter;
			Iterator otherFilterIter;
			for(thisFilterIter = thisFilterList.iterator();thisFilterIter.hasNext();)
			{
				Filter f1 = (Filter)thisFilterIter.next();
				for(otherFilterIter = otherFilterList.iterator();otherFilterIter.hasNext();)
				{
					Filter f2 = (Filter)otherFilterIter.next();
					if(f1.s_equals(f2))
					{
						thisFilterIter.remove();
						otherFilterIter.remove();
						break;
					}
				}
			}
		}
		return thisFilterList.isEmpty() && otherFilterList.isEmpty();
	}

}
