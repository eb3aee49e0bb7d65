package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFlexibleFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.common.UserAttrList;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * implementation for Period Flexible Filter
 */
public class FLPeriodFlexibleFilterImpl extends FLPeriodFilterImpl implements FLPeriodFlexibleFilter {
	/** test attribute value */
	private String test;
	/** is test attribute specified ? */
	private boolean isTestSpecified;
	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	public FLPeriodFlexibleFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get period filter type
	 * 
	 * @return period filter type (PERIOD_FILTER_TYPE_*)
	 */
	public short getPeriodFilterType() {
		return PERIOD_FILTER_TYPE_FLEXIBLE_FILTER;
	}
	/**
	 * get test attribute value
	 * 
	 * @return test attribute value
	 */
	public String getTest() {
		return test;
	}
	/**
	 * is test atrribute specified ?
	 * 
	 * @return test attribute is specified
	 */
	public boolean isTestSpecified() {
		return isTestSpecified;
	}
	/**
	 * set local variables using child element
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException
	{
	}
	/**
	 * set local variables using attribute
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException
	{
		UserAttrList list = getXWandUserAttrList();
		// Both fields are assigned again on each call, so nothing from an earlier load survives.
		test = list.getValue(NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE, FLPeriodFlexibleFilter.ATTRIBUTE_TEST_LOCAL_NAME);
		isTestSpecified = false;
		if (test != null) {
			isTestSpecified = true;
		} else {
			// The test attribute is required. When it is absent this is reported, test stays null
			// and the flag stays false.
			gnlGenericLink.reportLoadError(4097, new Object[] { ELEMENT_LOCAL_NAME,
					NAMESPACE_URI, FLPeriodFlexibleFilter.ATTRIBUTE_TEST_LOCAL_NAME, NAMESPACE_URI_FOR_LOCAL_ATTRIBUTE });
		}
	}
	/**
	 * get element local name
	 * 
	 * @return element local name
	 */
	public String getElementLocalName() {
		return ELEMENT_LOCAL_NAME;
	}
	/**
	 * set test attribute value
	 * 
	 * @param test test attribute value
	 * @exception NullPointerException test is null
	 */
	public void setTest(String test) {
		// The null check runs before any assignment, so a rejected call leaves test and its flag
		// unchanged.
		if (test == null) {
			throw new NullPointerException();
		}
		isTestSpecified = true;
		this.test = test;
	}
	/**
	 * generate element
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @return new generated element
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLb, Document newDoc) {
		Element newElem = Utility.createElementNS(xwandLb, newDoc, NAMESPACE_URI, FLPeriodFlexibleFilter.ELEMENT_LOCAL_NAME);
		// The new element gets the required test attribute, set to the XPath expression true(),
		// which always evaluates to true. This way the element loads without the missing-attribute
		// report.
		newElem.setAttributeNS(null, ATTRIBUTE_TEST_LOCAL_NAME, "true()");
		return newElem;
	}
	/**
	 * set attributes and child elements (if any) using instance values
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @param newElem generated element
	 */
	public void setResourceElement(Linkbase xwandLb, Document newDoc, Element newElem) {
		// An unset test is left out of the element.
		if (isTestSpecified) {
			newElem.setAttributeNS(null, FLPeriodFlexibleFilter.ATTRIBUTE_TEST_LOCAL_NAME, getTest()); 
		}
	}
	/**
	 * clear local variables in this class object
	 */
	public void clearAll() {
	}
	/**
	 * clear test attribute
	 */
	public void unsetTest() {
		// Clearing the value as well as the flag makes getTest return null once the test is unset.
		isTestSpecified = false;
		test = null;
	}
}
