/*
 * Defines the ElementSubstitutionGroupURI column, whose string value is the namespace URI of the
 * declaration's substitution group; the local name comes from the ElementSubstitutionGroupName
 * column.
 */
package com.belnonex.xml.xbrl.access.sql.column;

import com.belnonex.xml.xbrl.access.XBRLQueryContext;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ElementSubstitutionGroupURIColumn extends ElementDeclColumnBase {

	public static final String NAME = "ElementSubstitutionGroupURI";
	@Override
	public String convertElementDeclToString(XBRLQueryContext inContext,
			ElementDecl inLinkModel) {
		return inLinkModel.getSubstitutionGroupNamespaceURI();
	}

	@Override
	public String getDescription() {
		return "Element Substitution Group URI";
	}

	@Override
	public String getName() {
		return NAME;
	}
}
