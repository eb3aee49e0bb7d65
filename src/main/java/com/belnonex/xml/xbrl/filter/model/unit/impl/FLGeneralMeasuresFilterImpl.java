/*
 * Models a generalMeasures unit filter whose only state is the test attribute and a flag recording
 * whether it is present. On load, the attribute reader copies test from the element's attribute
 * list and reports a load error when it is absent. setTest changes the value later, and
 * setResourceElement writes it back to a DOM element. getDefaultResourceElement builds a fresh
 * element for a new filter, with test preset to true().
 */
package com.belnonex.xml.xbrl.filter.model.unit.impl;

import com.belnonex.xml.xbrl.filter.model.unit.FLGeneralMeasuresFilter;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLGeneralMeasuresFilterImpl extends FLUnitFilterImpl implements FLGeneralMeasuresFilter {

	private String test;
	/**
	 * True only once test has been read from the element or set through setTest;
	 * setResourceElement writes the attribute only while it is true.
	 */
	private boolean isTestSpecified;

	public FLGeneralMeasuresFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject) throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getUnitFilterType() {
		return FLUnitFilter.UNIT_FILTER_TYPE_GENERAL_MEASURE_FILTER;
	}

	public String getTest() {
		return test;
	}

	public boolean isTestSpecified() {
		return isTestSpecified;
	}

	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
		return;
	}

	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
		test = getXWandUserAttrList().getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, ATTRIBUTE_TEST_LOCAL_NAME);
		// Reset first so that a reload without the attribute leaves the flag false, with test
		// itself then null.
		isTestSpecified = false;
		if (test != null) {
			isTestSpecified = true;
		} else {
			gnlGenericLink.reportLoadError(
					4097,
					new Object[] { ELEMENT_LOCAL_NAME, NAMESPACE_URI,
					ATTRIBUTE_TEST_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE});
		}
	}

	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}

	/**
	 * Rejects null so that isTestSpecified can never be true while test is null.
	 */
	public void setTest(String test) {
		if (test == null) {
			throw new NullPointerException();
		}
		this.isTestSpecified = true;
		this.test = test;
	}

	public static Element getDefaultResourceElement(Linkbase xWandLinkbase, Document doc) {
		Element ownerElement = Utility.createElementNS(xWandLinkbase, doc, 
				NAMESPACE_URI, ELEMENT_LOCAL_NAME);
		ownerElement.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, "true()");
		return ownerElement;	
	}
	public void setResourceElement(Linkbase xWandLinkbase, Document doc, Element ownerElement) {
		if (isTestSpecified) {
			ownerElement.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, getTest());
		}
	}

	public void clearAll() {
		return;
	}
}
