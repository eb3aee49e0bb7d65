/*
 * Defines the ElementNillable column, reporting whether the resolved element declaration is
 * nillable, as the text true or false or as a boolean.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.access.common.QueryConvertException;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementNillableColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementNillable";


	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return Boolean.valueOf(inLinkModel.isNillable()).toString();
	}

	@Override
	public String getDescription() {
		return "Element Nillable";
	}

	@Override
	public String getName() {
		return NAME;
	}
	/**
	 * Throws QueryConvertException when no declaration resolves rather than returning false, so a
	 * missing element is not read as not nillable.
	 */
	@Override
	public boolean convertToBoolean(XBRLQueryContext inContext, Object inArg)
			throws QueryConvertException {
		ElementDecl elementDecl = getElementDecl(inArg);
		if(elementDecl != null) {
			return elementDecl.isNillable();
		}
		throw new QueryConvertException("ElementDecl null");
	}
}
