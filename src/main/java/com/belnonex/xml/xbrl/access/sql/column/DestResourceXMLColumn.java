/*
 * Defines the DestResourceXML query column over locators: the string value is the XML of the
 * locator's resource, taken by getResourceXML from LocatorColumnBase.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.common.Locator;

public class DestResourceXMLColumn extends LocatorColumnBase {

	public static final String NAME = "DestResourceXML";

	public DestResourceXMLColumn() {
		super(false);
	}

	@Override
	public String convertLocatorToString(XBRLQueryContext inContext,
			Locator inLocator) {
		return getResourceXML(inLocator);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public String getDescription() {
		return "Destination Resource XML";
	}

	@Override
	public Object convertToObject(XBRLQueryContext inContext, Object inArg) {
		// The object value is the anchor reached from the argument's locator, not the XML string
		// that convertLocatorToString yields.
		return getAnchor(getLocator(inArg));
	}

}
