/*
 * A query column over locator rows: the text value is the system ID of the document that owns the
 * source resource, and the object value is that owning document, both read through the locator
 * helpers of LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceLinkbaseSystemIdColumn
	extends LocatorColumnBase {
	
	public static final String NAME = "SrcResourceLinkbaseSystemId";
	
	public SrcResourceLinkbaseSystemIdColumn () {
		super ( true );
	}
	
	public String convertLocatorToString ( XBRLQueryContext qctx, Locator locator ) {
		return getResourceOwnerDocumentSystemId ( locator );
	}
	
	public String getName () {
		return NAME;
	}
	
	public String getDescription () {
		return "Source Resource Linkbase System ID";
	}
	
	public Object convertToObject ( XBRLQueryContext qctx, Object obj ) {
		// Unlike the text value, this hands back the owning document itself rather than its system
		// ID.
		return getResourceOwnerDocument ( getLocator ( obj ) );
	}

}
