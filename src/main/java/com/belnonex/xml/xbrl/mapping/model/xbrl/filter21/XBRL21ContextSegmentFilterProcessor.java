package com.belnonex.xml.xbrl.mapping.model.xbrl.filter21;

import com.belnonex.xml.xbrl.mapping.model.xbrl.filter.ContextSegmentFilter;
import com.belnonex.xml.xbrl.util.xml.XMLUtils;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextEntity;
import com.belnonex.xml.xbrl.xwand.instance.Item;
import com.belnonex.xml.xbrl.xwand.instance.Segment;

import org.w3c.dom.DocumentFragment;

/**
 * CLass to choose context using segment.
 */
public class XBRL21ContextSegmentFilterProcessor extends AbstractXBRL21ContextFilterProcessor {

	private ContextSegmentFilter filter;

	/**
	 * Constructor of class.
	 * 
	 * @param filter
	 *            The filter to restrict values.
	 */
	public XBRL21ContextSegmentFilterProcessor(ContextSegmentFilter filter) {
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
		// whose segment has content.
		Context context;
		if (obj instanceof Item) {
			context = ((Item) obj).getContext();
		} else if (obj instanceof Context) {
			context = (Context) obj;
		} else {
			return false;
		}
		DocumentFragment df = null;
		// A missing entity, a missing segment and an empty segment all leave df null and are
		// treated alike.
		ContextEntity ce = context.getEntity();
		if (ce != null) {
			Segment segment = ce.getSegment();
			if (segment != null) {
				df = segment.getSegmentElements();
				// An empty DocumentFragment is treated as no segment.
				if (df != null && !df.hasChildNodes()) {
					df = null;
				}
			}
		}
		// When the filter has segment content, df may still be null here. With no filter content,
		// only contexts without segment content pass.
		if (filter.getDocumentFragment() != null && filter.getDocumentFragment().hasChildNodes()) {
			return XMLUtils.equalsNodes(df, filter.getDocumentFragment());
		} else {
			return df == null;
		}
	}
}
