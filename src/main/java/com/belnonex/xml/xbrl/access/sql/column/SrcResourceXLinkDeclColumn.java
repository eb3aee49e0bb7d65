/*
 * A query column over locator rows: the text value is the source resource's XLink declaration
 * rendered as a string, and the object value is the declaration itself.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceXLinkDeclColumn
	extends LocatorColumnBase {
	
	public static final String NAME = "SrcResourceXLinkRole";
	
	public SrcResourceXLinkDeclColumn () {
		super ( true );
	}
	
	public String convertLocatorToString ( XBRLQueryContext qctx, Locator locator ) {
		return getResourceXLinkDeclAsString ( locator );
	}
	
	public String getName () {
		return NAME;
	}
	
	public String getDescription () {
		return "Source Resource XLink Role";
	}
	
	/**
	 * Returns the declaration object rather than its string form, so callers that want the object
	 * skip the string rendering.
	 */
	public Object convertToObject ( XBRLQueryContext qctx, Object obj ) {
		return getResourceXLinkDecl ( getLocator ( obj ) );
	}

}
