/*
 * Concrete regexp filter for the regexpIdentifier element. It inherits all pattern loading and
 * writing and supplies only its type code, its element name and a default element.
 */
package com.belnonex.xml.xbrl.filter.model.entity.impl;

import com.belnonex.xml.xbrl.filter.model.entity.FLRegexpIdentifierFilter;
import com.belnonex.xml.xbrl.gnl.model.GNLDataModelException;
import com.belnonex.xml.xbrl.gnl.model.impl.GNLGenericLinkImpl;
import com.belnonex.xml.xbrl.gnl.model.util.Utility;
import com.belnonex.xml.xbrl.gnl.model.util.XWDLinkObject;
import com.belnonex.xml.xbrl.xwand.taxonomy.Linkbase;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class FLRegexpIdentifierFilterImpl extends FLRegexpFilterImpl implements FLRegexpIdentifierFilter 
{
	
	public FLRegexpIdentifierFilterImpl(XWDLinkObject linkObject, GNLGenericLinkImpl gnlGenericLink) throws GNLDataModelException  
	{
		super(linkObject, gnlGenericLink);
    }
	
	public short getEntityFilterType() {
		return ENTITY_FILTER_TYPE_REGEXP_IDENTIFIER_FILTER;
	}

	public String getElementLocalName() 
	{
		return FLRegexpIdentifierFilter.ELEMENT_LOCAL_NAME;
	}

	
	public static Element getDefaultResourceElement(Linkbase parentLinkbase, Document ownerDocument) 
	{
		Element rootElement;
		// Builds a bare regexpIdentifier element in the entity filter namespace and adds the
		// default pattern. This gives the element the attribute that loading requires, and no
		// other attributes are set.
		rootElement = Utility.createElementNS(parentLinkbase, ownerDocument,
				                              FLRegexpIdentifierFilter.NAMESPACE_URI,
				                              FLRegexpIdentifierFilter.ELEMENT_LOCAL_NAME);
		setDefaultPattern(rootElement);
		return rootElement;
	}

}
