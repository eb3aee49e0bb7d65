/*
 * Abstract base for the entity filter implementations. It passes construction through to the
 * general filter base and fixes the filter type and namespace that every entity filter reports.
 * Subclasses supply the entity filter type, the element name and their own attribute handling.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.FLFilter;
import com.belnonex.xml.xbrl.filter.model.entity.FLEntityFilter;
import com.belnonex.xml.xbrl.filter.model.impl.FLFilterImpl;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;

public abstract class FLEntityFilterImpl extends FLFilterImpl implements FLEntityFilter
{

    protected FLEntityFilterImpl(XWDLinkObject xWandObj, GNLGenericLinkImpl gLink) throws GNLDataModelException
    {
        super(xWandObj, gLink);
    }
    
    public short getFilterType() 
	{
		return FLFilter.FILTER_TYPE_ENTITY_FILTER;
	}

    /**
     * Gets the namespace URI of this filter.
     * @return the namespace URI.
     */
    public String getNamespaceURI()
    {
        return "http://xbrl.org/2008/filter/entity";
    }

}
