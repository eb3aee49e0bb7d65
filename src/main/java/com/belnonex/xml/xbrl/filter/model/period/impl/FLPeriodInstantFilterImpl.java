package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodInstantFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * implementation for Period Instant Filter
 */
public class FLPeriodInstantFilterImpl extends FLPeriodDateTimeFilterImpl implements FLPeriodInstantFilter {
	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	public FLPeriodInstantFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get period filter type
	 * 
	 * @return period filter type (PERIOD_FILTER_TYPE_*)
	 */
	public short getPeriodFilterType() {
		// This is what sets an instant filter apart from the other period filters, since all of
		// them share the same getFilterType value.
		return PERIOD_FILTER_TYPE_INSTANT_FILTER;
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
	 * generate element
	 * 
	 * @param xwandLb linkbase
	 * @param newDoc linkbase document instance
	 * @return new generated element
	 */
	public static Element getDefaultResourceElement(Linkbase xwandLb, Document newDoc) {
		Element newElem = Utility.createElementNS(xwandLb, newDoc, NAMESPACE_URI, FLPeriodInstantFilter.ELEMENT_LOCAL_NAME);
		// Gives the new element the required date attribute through the shared setDefaultDateTime,
		// so it does not hit the missing-date report when it is loaded. No time attribute is
		// added.
		setDefaultDateTime(xwandLb, newDoc, newElem);
		return newElem;
	}
}
