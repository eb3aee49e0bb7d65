/*
 * Translates an element declaration or an xlink role into its counterpart in a target taxonomy
 * set. The implementations shown here return null when no counterpart is found.
 */
package com.belnonex.xml.xbrl.tool.dimension.page;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface XBRLDocumentComponentMap
{
	public ElementDecl getElementDecl(ElementDecl elem, TaxonomySet taxSet);
	public String getXLinkRole(String srcXLinkRole, TaxonomySet targetTaxSet);
}
