/*
 * Defines the ElementId column, whose string value is the declaration's id as getId returns it;
 * arguments with no declaration give null through the base class.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementIdColumn  extends ElementDeclColumnBase {
	public static final String NAME = "ElementId";
	
	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getId();
	}

	@Override
	public String getDescription() {
		return "Element ID";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
