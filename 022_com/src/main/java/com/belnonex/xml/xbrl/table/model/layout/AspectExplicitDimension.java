/*
 * Explicit-dimension aspect giving a dimension declaration and a member declaration.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface AspectExplicitDimension
	extends	AspectInformation
{
	public ElementDecl getMemberDecl();
	public ElementDecl getExplicitDimensionItemDecl();
}
