/*
 * Models the nil value filter, which carries no attributes or children of its own. Both load hooks
 * return at once, so nothing beyond what the base class reads is kept. getDefaultResourceElement
 * makes a bare nil element in the value filter namespace.
 */
package com.belnonex.xml.xbrl.filter.model.value.impl;

import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValueNilFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLValueNilFilterImpl extends FLValueFilterImpl implements FLValueNilFilter {

	public FLValueNilFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject)
			throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getValueFilterType() {
		return FLValueFilter.VALUE_FILTER_TYPE_NIL_FILTER;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		return;
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		return;
	}
	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}

	/**
	 * The new element has no attributes or children, matching the empty state this class loads.
	 */
	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {
		return Utility.createElementNS(xWandLinkbase, doc, NAMESPACE_URI, ELEMENT_LOCAL_NAME);
	}
}
