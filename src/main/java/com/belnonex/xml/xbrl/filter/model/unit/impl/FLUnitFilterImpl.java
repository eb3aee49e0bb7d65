/*
 * Abstract base shared by the unit filter implementations: it fixes the filter type to the unit
 * kind and the namespace to the unit filter URI. Subclasses supply their own unit filter type,
 * element name and loading.
 */
package com.belnonex.xml.xbrl.filter.model.unit.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.unit.FLUnitFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

public abstract class FLUnitFilterImpl extends FLFilterImpl implements FLUnitFilter {

	protected FLUnitFilterImpl(XWDLinkObject xwd, GNLGenericLinkImpl linkObject)
			throws GNLDataModelException {
		super(xwd, linkObject);
	}

	public short getFilterType() {
		return FLFilter.FILTER_TYPE_UNIT_FILTER;
	}

	public String getNamespaceURI() {
		return NAMESPACE_URI;
	}
}
