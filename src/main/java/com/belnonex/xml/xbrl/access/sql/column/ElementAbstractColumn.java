/*
 * Defines the ElementAbstract column, reporting whether the resolved element declaration is
 * abstract.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementAbstractColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementAbstract";

	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		// The string form is the text true or false.
		return Boolean.valueOf(inLinkModel.isAbstract()).toString();
	}

	@Override
	public String getDescription() {
		return "Element Abstract";
	}

	@Override
	public String getName() {
		return NAME;
	}

	/**
	 * With no resolvable declaration this throws QueryConvertException instead of returning false,
	 * so callers can tell a missing element from one that is not abstract.
	 */
	@Override
	public boolean convertToBoolean(XBRLQueryContext inContext, Object inArg)
			throws QueryConvertException {
		ElementDecl elementDecl = getElementDecl(inArg);
		if(elementDecl != null) {
			return elementDecl.isAbstract();
		}
		throw new QueryConvertException("ElementDecl null");
	}

}
