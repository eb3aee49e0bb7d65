/*
 * Defines the ElementPeriodType column, whose string value is the period type attribute text of
 * the resolved element declaration, as getPeriodType returns it.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementPeriodTypeColumn extends ElementDeclColumnBase {
	public static final String NAME = "ElementPeriodType";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return  inLinkModel.getPeriodType();
	}

	@Override
	public String getDescription() {
		return "Element Period Type";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
