/*
 * Abstract base for the tuple filter models that fixes the filter category and the tuple filter
 * namespace, while subclasses supply element names and load logic.
 */
package com.belnonex.xml.xbrl.filter.model.tuple.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.filter.model.tuple.FLTupleFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

public abstract class FLTupleFilterImpl extends FLFilterImpl implements FLTupleFilter
{
	// =================================================================================================
	//  Constructor
	//

	/** Creates a new instance of FLTupleFilterImpl */
	protected FLTupleFilterImpl(XWDLinkObject owner, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException
	{
		super( owner, gnlGenericLink );
	}

	// =================================================================================================
	//  Implementation of FLTupleFilter
	//

	// - Filter type
	public short getFilterType()
	{
		return FLFilter.FILTER_TYPE_TUPLE_FILTER;
	}

	// - Namespace URI
	public String getNamespaceURI()
	{
		// The variable-based subclasses also use this as the element namespace in the load errors
		// they report, so changing it changes those error arguments too.
		return "http://xbrl.org/2008/filter/tuple";
	}
}
