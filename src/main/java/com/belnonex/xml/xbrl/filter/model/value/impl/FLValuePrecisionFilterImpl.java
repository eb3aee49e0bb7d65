/*
 * Models the precision value filter, whose state is the minimum attribute string and a flag
 * telling whether it was present. Loading reads minimum from the element's attribute list and
 * reports a load error when it is missing. setMinimum changes it afterwards, and
 * setResourceElement writes it back. getDefaultResourceElement builds a new precision element with
 * minimum preset to INF.
 */
package com.belnonex.xml.xbrl.filter.model.value.impl;

import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.filter.model.value.FLValuePrecisionFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLValuePrecisionFilterImpl extends FLValueFilterImpl implements FLValuePrecisionFilter {

	private String minimum;

	/**
	 * True only once minimum was read from the element or set through setMinimum; until then
	 * setResourceElement adds no minimum attribute.
	 */
	private boolean isMinimumSpecified;

	public FLValuePrecisionFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject)
			throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getValueFilterType() {
		return FLValueFilter.VALUE_FILTER_TYPE_PRECISION_FILTER;
	}

	public String getMinimum() {
		return minimum;
	}

	public boolean isMinimumSpecified() {
		return isMinimumSpecified;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		return;
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		minimum = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_MINIMUM_LOCAL_NAME);
		// Reset first so that a reload without the attribute leaves the flag false and minimum
		// null.
		isMinimumSpecified = false;
		if (minimum != null) {
			isMinimumSpecified = true;
		} else {
			gnlGenericLink.reportLoadError(4097,
					new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
					ATTRIBUTE_MINIMUM_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
	}
	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}

	public void setMinimum(String minimum) {
		// Rejects null so that the flag is never true while minimum is null.
		if (minimum == null) {
			throw new NullPointerException();
		}
		this.isMinimumSpecified = true;
		this.minimum = minimum;
	}

	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {
		Element ownerElement = Utility.createElementNS(xWandLinkbase, doc,
				NAMESPACE_URI, ELEMENT_LOCAL_NAME);
	
		ownerElement.setAttributeNS(null, ATTRIBUTE_MINIMUM_LOCAL_NAME, "INF");
		return ownerElement;
	}

	public void setResourceElement(Linkbase xWandLinkbase, Document doc, Element ownerElement) {
		if (isMinimumSpecified) {
			ownerElement.setAttributeNS(null, ATTRIBUTE_MINIMUM_LOCAL_NAME, getMinimum());
		}
	}

	public void clearAll() {
		return;
	}
}
