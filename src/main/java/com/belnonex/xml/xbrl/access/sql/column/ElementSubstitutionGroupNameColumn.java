/*
 * Defines the ElementSubstitutionGroupName column, whose string value is the local name of the
 * declaration's substitution group; the namespace part is given by the ElementSubstitutionGroupURI
 * column.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubstitutionGroupNameColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementSubstitutionGroupName";
	
	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getSubstitutionGroupLocalName();
	}

	@Override
	public String getDescription() {
		return "Element Substitution Group Name";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
