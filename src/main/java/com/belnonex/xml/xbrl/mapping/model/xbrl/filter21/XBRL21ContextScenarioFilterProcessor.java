package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextScenarioFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Scenario;

import org.w3c.dom.DocumentFragment;

/**
 * The class to choose context using scenario.
 */
public class XBRL21ContextScenarioFilterProcessor extends AbstractXBRL21ContextFilterProcessor {

	private ContextScenarioFilter filter;

	/**
	 * Constructor of class.
	 * 
	 * @param filter
	 *            The filter to restrict values.
	 */
	public XBRL21ContextScenarioFilterProcessor(ContextScenarioFilter filter) {
		super(filter);
		this.filter = filter;
	}

	/**
	 * Determines whether an <code>Item</code> or <code>Context</code> can be
	 * used or not according to the filter.
	 * 
	 * @param obj
	 *            The object to determine whether it can be used or not.
	 * @param contextCondition
	 *            the context condition.
	 * @return true if the object can be used. If it cannot be used, returns
	 *         false.
	 */
	public boolean accept(Object obj, String contextCondition) {
		// There is no early accept for an empty filter: an empty filter still rejects contexts
		// that have scenario content.
		Context context;
		if (obj instanceof Item) {
			context = ((Item) obj).getContext();
		} else if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			return false;
		}
		DocumentFragment df = null;
		Scenario scenario = context.getScenario();
		if (scenario != null) {
			df = scenario.getScenarioElements();
		}
		// An empty DocumentFragment is treated as no scenario.
		if (df != null && !df.hasChildNodes()) {
			df = null;
		}
		// When the filter has scenario content, df may still be null here for a context without a
		// scenario. With no filter content, only contexts without scenario content pass.
		if (filter.getDocumentFragment() != null && filter.getDocumentFragment().hasChildNodes()) {
			return XMLUtils.equalsNodes(df, filter.getDocumentFragment());
		} else {
			return df == null;
		}
	}
}
