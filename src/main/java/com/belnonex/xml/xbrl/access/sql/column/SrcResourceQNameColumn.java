/*
 * A query column over locator rows whose text value is the qualified name of the source resource,
 * read through LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class SrcResourceQNameColumn
	extends LocatorColumnBase {
	
	/**
	 * Queries refer to this column as "SrcResourceName", not by the class name.
	 */
	public static final String NAME = "SrcResourceName";
	
	public SrcResourceQNameColumn () {
		super ( true );
	}
	
	public String convertLocatorToString ( XBRLQueryContext qctx, Locator locator ) {
		return getResourceQName ( locator );
	}
	
	public String getName () {
		return NAME;
	}
	
	public String getDescription () {
		return "Source Resource Name";
	}

}
