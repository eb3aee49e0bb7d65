/*
 * Evaluates a composite filter as a disjunction. Each child is resolved to its own processor
 * through the shared FilterManager, so nested composites recurse the same way.
 */
package com.belnonex.xml.xbrl.mapping.model.filter;

public class OrFilterProcessor implements FilterProcessor
{
	CompositeFilter filter;
	FilterManager filterManager;

	public OrFilterProcessor(FilterManager filterManager,CompositeFilter filter)
	{
		this.filter = filter;
		this.filterManager = filterManager;
	}

	public Filter getFilter()
	{
		return filter;
	}

	/**
	 * The first child that accepts ends the loop with true; with no children nothing can accept,
	 * so the result is false.
	 */
	public boolean accept(Object value,String systemId)
	{
		int numberOfFilters = filter.getFilterCount();
		for(int i=0;i<numberOfFilters;i++)
		{
			Filter f = filter.getFilter(i);
			FilterProcessor filterProcessor = filterManager.getFilterProcessor(f);
			if(filterProcessor.accept(value,systemId))
				return true;
		}
		return false;
	}

	/**
	 * Takes the first child's information and folds each later one into it with retain; with no
	 * children the loop never runs and the result is null.
	 */
	public ValueInformation getValueInformation(Object value)
	{
		ValueInformation result = null;
		int numberOfFilters = filter.getFilterCount();
		for(int i=0;i<numberOfFilters;i++)
		{
			Filter f = filter.getFilter(i);
			FilterProcessor filterProcessor = filterManager.getFilterProcessor(f);
			ValueInformation valueInfo = filterProcessor.getValueInformation(value);
			if(i==0)
				result = valueInfo;
			else
				result.retain(valueInfo);
		}
		return result;
	}
}
