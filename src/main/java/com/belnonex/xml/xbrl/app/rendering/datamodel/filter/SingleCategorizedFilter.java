/*
 * Categorized filter holding a single value filter, matched by name. It accepts an object when
 * that filter does, and changes produce new filters through the composite factory method or the
 * shared empty instance.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.filter;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.util.SingleIterator;

import java.io.Serializable;
import java.util.Iterator;

public class SingleCategorizedFilter implements CategorizedFilter,Serializable{

	private ValueFilter filter;
	
	public SingleCategorizedFilter(ValueFilter filter){
		this.filter = filter;
	}

	public boolean accept(DocumentContext dc, Object o, FilterCondition condition) {
		return filter.accept(dc,  o, condition);
	}

	public boolean accept(DocumentContext dc, Object o, FilterCondition condition, ValueFilterFilter f){
		// A null selector evaluates the filter; a selector that rejects it makes this filter
		// accept everything, so only the selected value filters take part.
		return ((f == null || f.accept(filter)) ? accept(dc,o,condition) : true);
    }

	public CategorizedFilter addAll(CategorizedFilter f) {
        // If f already has a filter with this name, f wins and this one is dropped; otherwise f
        // goes first.
        if(f.getFilter(filter.getName()) != null){
    		return f;
        }
        return CompositeCategorizedFilter.createCompositeCategorizedFilter(f, this);
	}

	public ValueFilter getFilter(String name) {
		if(name.equals(filter.getName())){
			return filter;
		}else{
			return null;
		}
	}

	public Iterator getFilters() {
		return new SingleIterator(filter);
	}

	public boolean isEmpty() {
		return false;
	}

	public CategorizedFilter setFilter(ValueFilter filter) {
		return CompositeCategorizedFilter.createCompositeCategorizedFilter(
				new SingleCategorizedFilter(filter), removeFilter(filter.getName()));
	}

	public CategorizedFilter removeFilter(String name) {
        if(name.equals(filter.getName())){
        	return EmptyCategorizedFilter.INSTANCE;
        }else{
        	return this;
        }
	}

	public Object getFilterForClass(Class c) {
		// Matches when the held filter's class is c or a subtype of it.
		if(c.isAssignableFrom(filter.getClass())){
			return filter;
		}else{
			return null;
		}
	}

}
