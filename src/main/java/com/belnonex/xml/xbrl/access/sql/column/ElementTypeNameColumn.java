/*
 * Defines the ElementTypeName column, whose string value is the local name of the declaration's
 * type, without namespace, or null when the argument resolves to no declaration.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementTypeNameColumn extends ElementDeclColumnBase{

	public static final String NAME = "ElementTypeName";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getTypeLocalName();
	}

	@Override
	public String getDescription() {
		return "Element Type Name";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
