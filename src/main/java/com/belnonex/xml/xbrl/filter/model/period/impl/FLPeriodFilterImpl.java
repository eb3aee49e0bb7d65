package com.belnonex.xml.xbrl.filter.model.period.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.period.FLPeriodFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

/**
 * implementation for Period Filter
 */
public abstract class FLPeriodFilterImpl extends FLFilterImpl implements FLPeriodFilter {
	/**
	 * constructor
	 * 
	 * @param obj XWD linkbase object
	 * @param link linkbase
	 * @exception GNLDataModelException exception occurs
	 */
	protected FLPeriodFilterImpl(XWDLinkObject obj, GNLGenericLinkImpl link) throws GNLDataModelException {
		super(obj, link);
	}
	/**
	 * get filter type
	 * 
	 * @return filter type (FILTER_TYPE_*) 
	 */
	public short getFilterType() {
		// Every period filter returns this same value. Callers tell the kinds apart with
		// getPeriodFilterType, which each subclass overrides.
		return FLFilter.FILTER_TYPE_PERIOD_FILTER;
	}
	/**
	 * get default namespace URI (used in XPath expression)
	 * 
	 * @return namespace URI
	 */
	public String getNamespaceURI() {
		// The date and time loader puts this URI into its load error report alongside the concrete
		// element name.
		return NAMESPACE_URI;
	}
}
