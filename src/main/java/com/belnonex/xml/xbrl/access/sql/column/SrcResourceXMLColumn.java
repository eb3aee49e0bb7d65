/*
 * A query column over locator rows whose text value is the source resource's XML, read through
 * LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceXMLColumn
	extends LocatorColumnBase {
	
	public static final String NAME = "SrcResourceXML";
	
	public SrcResourceXMLColumn () {
		super ( true );
	}
	
	public String convertLocatorToString ( XBRLQueryContext qctx, Locator locator ) {
		return getResourceXML ( locator );
	}
	
	public String getName () {
		return NAME;
	}
	
	public String getDescription () {
		return "Source Resource XML";
	}
	
	/**
	 * The object value is the locator's anchor, not the XML text, so text and object values differ
	 * in kind.
	 */
	public Object convertToObject ( XBRLQueryContext qctx, Object obj ) {
		return getAnchor ( getLocator ( obj ) );
	}

}
