/*
 * Keeps filters in an ArrayList, passing each operation straight to it, and adds a linear lookup
 * by id.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

import java.util.ArrayList;
import java.util.List;

public class DefaultFilterList implements FilterList
{
	private List filters;

	public DefaultFilterList()
	{
		this.filters = new ArrayList();
	}


	public int size()
	{
		return filters.size();
	}

	public Filter get(int index)
	{
		return (Filter)filters.get(index);
	}

	public void add(Filter filter)
	{
		filters.add(filter);
	}

	public void add(int index,Filter filter)
	{
		filters.add(index,filter);
	}

	public void remove(Filter filter)
	{
		filters.remove(filter);
	}

	public void remove(int index)
	{
		filters.remove(index);
	}

	public void set(int index,Filter filter)
	{
		filters.set(index,filter);
	}

	public void clear()
	{
		filters.clear();
	}

	public boolean contains(Filter filter)
	{
		return filters.contains(filter);
	}

	public int indexOf(Filter filter)
	{
		return filters.indexOf(filter);
	}

	/**
	 * Scans in list order and returns the first filter whose getId equals id, or null when none
	 * matches. The id must be non-null, because equals is called on it.
	 */
	public Filter getFilterById(String id)
	{
		int numberOfFilters = size();
		for(int i=0;i<numberOfFilters;i++)
		{
			Filter filter = get(i);
			if(id.equals(filter.getId()))
			{
				return filter;
			}
		}
		return null;
	}


}
