package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSchemeFilter;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;

/**
 * The class to choose values which have the context with a scheme.
 */
public class XBRL21ContextSchemeFilterProcessor extends AbstractXBRL21ContextFilterProcessor {

	/**
	 * The filter using in this object.
	 */
	private ContextSchemeFilter filter;

	/**
	 * Constructor of class.
	 * 
	 * @param filter
	 *            The filter object to restrict values.
	 */
	public XBRL21ContextSchemeFilterProcessor(ContextSchemeFilter filter) {
		super(filter);
		this.filter = filter;
	}

	
	public boolean accept(Object obj, String contextCondition) {
		// A null or empty filter value accepts every object, even one that is neither an Item nor
		// a Context.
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
		// Only the identifier scheme is compared; the identifier value is ignored.
		return filter.getValue().equals(context.getEntity().getIdentifier().getScheme());
	}
}
