/*
 * Defines the ElementPrefix column, whose value is the prefix the declaration reports through
 * getPrefix, unlike the Element column, which looks up its schema's target-namespace prefix.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementPrefixColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementPrefix";
	

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getPrefix();
	}

	@Override
	public String getDescription() {
		return "Element Prefix";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
