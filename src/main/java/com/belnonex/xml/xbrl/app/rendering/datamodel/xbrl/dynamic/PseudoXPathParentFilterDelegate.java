/*
 * Wraps another dynamic element so that, when it resolves, the filter is first narrowed by a
 * TuplePathFilter built from the current ParentHolder filter and the stored pxpath. Resolution
 * happens only for an XBRL context that has an instance and a high enough resolve level; otherwise
 * the wrapper stays unresolved. A static result is returned as is, while a still-dynamic result is
 * wrapped again so later passes apply the same path.
 */
package com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.dynamic;

import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement;
import com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElementBase;
import com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter;
import com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.ParentHolder;
import com.belnonex.xml.xbrl.app.rendering.datamodel.xbrl.filter.TuplePathFilter;

public class PseudoXPathParentFilterDelegate extends DynamicElementBase implements DynamicElement{
	private DynamicElement delegate;
	private String pxpath;

	public PseudoXPathParentFilterDelegate(DynamicElement delegate, String pxpath) {
		this.delegate = delegate;
		this.pxpath = pxpath;
	}

	/* (non-Javadoc)
	 * @see com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DynamicElement#resolve(com.belnonex.xml.xbrl.app.rendering.datamodel.dynamic.DocumentContext, com.belnonex.xml.xbrl.app.rendering.datamodel.filter.CategorizedFilter, com.belnonex.xml.xbrl.app.rendering.datamodel.format.FormatterManager)
	 */
	public DynamicElement resolve(DocumentContext context, CategorizedFilter filter,
			FormatterManager formatterManager) {
		// A context that is not an XBRLDocumentContext fails here with a ClassCastException.
		XBRLDocumentContext xdctxt = (XBRLDocumentContext)context;
		// resolve only when an instance is present and all three low resolve-level bits are set
		if (xdctxt.getInstance() == null || (xdctxt.getResolveLevel()  & 7) != 7) {
			// For example, resolve level 5 (binary 101) masks to 5, not 7, so the element stays
			// unresolved.
			return this;
		}

		ParentHolder ph = (ParentHolder)filter.getFilterForClass(ParentHolder.class);
		// The filter returned by setFilter, not the original, is what the delegate sees.
		filter = filter.setFilter(new TuplePathFilter(ph, pxpath));
		DynamicElement re = delegate.resolve(context, filter, formatterManager);
		// A null from the delegate is passed up unchanged.
		if (re == null)
			return null;
		if (re.isStaticElement())
			return re;

		return new PseudoXPathParentFilterDelegate(re, pxpath);
	}
}
