/*
 * Abstract base shared by the value filter implementations: it fixes the filter type to the value
 * kind and the namespace to the value filter URI. Subclasses only report their value filter type,
 * element name and loaded state.
 */
package com.belnonex.xml.xbrl.filter.model.value.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.value.FLValueFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

public abstract class FLValueFilterImpl extends FLFilterImpl implements FLValueFilter {

	protected FLValueFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject)
			throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getFilterType() {
		return FLFilter.FILTER_TYPE_VALUE_FILTER;
	}

	public String getNamespaceURI() {
		return NAMESPACE_URI;
	}
}
