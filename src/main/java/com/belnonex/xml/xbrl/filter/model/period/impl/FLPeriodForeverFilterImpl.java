package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.period.FLPeriodForeverFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * implementation for Period Forever Filter
 */
public class FLPeriodForeverFilterImpl extends FLPeriodFilterImpl implements FLPeriodForeverFilter {
	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	public FLPeriodForeverFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get period filter type
	 * 
	 * @return period filter type (PERIOD_FILTER_TYPE_*)
	 */
	public short getPeriodFilterType() {
		// This is what sets a forever filter apart from the other period filters, since all of
		// them share the same getFilterType value.
		return PERIOD_FILTER_TYPE_FOREVER_FILTER;
	}
	/**
	 * set local variables using child element
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromChildElement() throws GNLDataModelException {
	}
	/**
	 * set local variables using attribute
	 * 
	 * @exception GNLDataModelException exception occurs
	 */
	protected void setLocalVariableFromAttribute() throws GNLDataModelException {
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
		// No attributes are set, because this filter reads none: both
		// setLocalVariableFromAttribute and setLocalVariableFromChildElement are empty. The bare
		// element is all that is needed.
		return Utility.createElementNS(xwandLb, newDoc, NAMESPACE_URI, FLPeriodForeverFilter.ELEMENT_LOCAL_NAME);
	}
}
