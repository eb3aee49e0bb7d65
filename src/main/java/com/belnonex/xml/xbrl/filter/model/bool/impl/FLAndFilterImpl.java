/*
 * Models an andFilter resource on top of the shared boolean-filter base. It supplies only what
 * differs from the base: the AND type code (0), the local name andFilter, and a static builder for
 * a new element in the boolean filter namespace.
 */
package com.belnonex.xml.xbrl.filter.model.bool.impl;

import com.belnonex.xml.xbrl.filter.model.bool.FLAndFilter;
import com.belnonex.xml.xbrl.filter.model.bool.FLBooleanFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLAndFilterImpl extends FLBooleanFilterImpl implements FLAndFilter {

	public FLAndFilterImpl(XWDLinkObject xwdLinkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException {
		super(xwdLinkObject, gnlGenericLink);
	}

	@Override
	public short getBooleanFilterType() {
		return FLBooleanFilter.BOOLEAN_FILTER_TYPE_AND_FILTER;
	}

	/**
	 * Both hooks are left empty because this class reads no attributes or child elements of its
	 * own; its sub filters are reached through boolean-filter arcs instead.
	 */
	@Override
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
	}

	@Override
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
	}

	public String getNamespaceURI() {
		return FLBooleanFilter.NAMESPACE_URI;
	}

	public String getElementLocalName() {
		return FLAndFilter.ELEMENT_LOCAL_NAME;
	}

	/**
	 * Static, so an element can be built before any FLAndFilterImpl exists; the element pairs the
	 * boolean filter NAMESPACE_URI with the local name andFilter.
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLinkbase, Document document) {
		return Utility.createElementNS(xwandLinkbase, document, FLBooleanFilter.NAMESPACE_URI, FLAndFilter.ELEMENT_LOCAL_NAME);
	}
}
