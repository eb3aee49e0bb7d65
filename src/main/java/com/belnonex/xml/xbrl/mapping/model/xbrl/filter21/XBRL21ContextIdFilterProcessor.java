/*
 * Accepts a context, or an item's context, whose ID equals the filter's value; the inherited
 * getValueInformation applies it to each context of the instance.
 */
package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextIdFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * The class to choose values using context ID.
 */
public class XBRL21ContextIdFilterProcessor extends AbstractXBRL21ContextFilterProcessor {

	private ContextIdFilter filter;

	/**
	 * Constructor of class.
	 * 
	 * @param filter
	 *            The filter to restrict values.
	 */
	public XBRL21ContextIdFilterProcessor(ContextIdFilter filter) {
		super(filter);
		this.filter = filter;
	}

	public boolean accept(Object obj, String contextCondition) {
		// An empty or missing filter value places no restriction, so every object passes, even one
		// that is neither an item nor a context.
		if (filter.getValue() == null || filter.getValue().length() == 0) {
			return true;
		}
		Context context;
		if (obj instanceof Item) {
			context = ((Item) obj).getContext();
		} else if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			return false;
		}
		return filter.getValue().equals(context.getId());
	}
}
