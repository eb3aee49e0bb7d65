/*
 * Defines the ElementName column, whose string value is the declaration's name without any prefix,
 * unlike the Element column, which adds the namespace prefix.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementNameColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementName";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getName();
	}

	@Override
	public String getDescription() {
		return "Element Name";
	}

	@Override
	public String getName() {
		return NAME;
	}

}
