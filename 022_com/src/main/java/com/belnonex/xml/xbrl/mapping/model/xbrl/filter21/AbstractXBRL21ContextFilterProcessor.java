package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.filter.Filter;
import com.belnonex.xml.xbrl.mapping.model.filter.FilterProcessor;
import com.belnonex.xml.xbrl.mapping.model.filter.ValueInformation;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;

import java.util.HashSet;
import java.util.Set;

/**
 * The superclass of classes to add one filter.
 */
public abstract class AbstractXBRL21ContextFilterProcessor 
	implements FilterProcessor {
	private Filter filter;

	public AbstractXBRL21ContextFilterProcessor(Filter filter) {
		this.filter = filter;
	}

	/**
	 * Returns the filter used in this object.
	 * 
	 * @return the filter used in this object.
	 */
	public Filter getFilter() {
		return filter;
	}
	
	/**
	 * Returns object containing values determined to be valid by this filter.
	 *
	 * @param obj An object to obtain a <code>XBRL21ContextValueInformation</code>.
	 * It shall be <code>XBRL21Context</code>.
	 * @return The object containing values determined to be valid by this filter.
	 */
	public ValueInformation getValueInformation(Object obj) {
		// obj must be an XBRL21Context; any other type throws ClassCastException here.
		XBRL21Context ctx = (XBRL21Context) obj;
		Instance instance = ctx.getInstance();
		// A HashSet drops duplicates and keeps no order, so the result does not follow the order
		// of the instance's context list.
		Set newContexts = new HashSet();
		ContextList contexts = instance.getContexts();
		int size = contexts.size();
		for (int i= 0; i < size; i++) {
			Context context = contexts.get(i);
			// Every context of the instance is tested, whatever the element declaration held by
			// ctx.
			if (accept(context, ctx.getContextCondition())) {
				newContexts.add(context);
			}
		}
		return new XBRL21ContextValueInformation(newContexts);
	}
}
