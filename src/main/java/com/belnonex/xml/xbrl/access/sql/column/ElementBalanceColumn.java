/*
 * Defines the ElementBalance column, whose value is the balance attribute text of the resolved
 * element declaration, passed through as getBalance returns it, including null.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementBalanceColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementBalance";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getBalance();
	}

	@Override
	public String getDescription() {
		return "Element Balance";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
