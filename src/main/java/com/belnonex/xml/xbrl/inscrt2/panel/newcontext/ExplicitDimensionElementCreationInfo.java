/*
 * Pairs a dimension item, handed up to DimensionElementCreationInfo, with the element declaration
 * chosen as its member; the member is set once at construction and only read afterwards.
 */
package com.belnonex.xml.xbrl.inscrt2.panel.newcontext;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public class ExplicitDimensionElementCreationInfo extends DimensionElementCreationInfo
{
	private ElementDecl memberElementDecl;

	public ExplicitDimensionElementCreationInfo(DimensionItem dimensionElement, ElementDecl memberElementDecl)
	{
		super(dimensionElement);
		this.memberElementDecl = memberElementDecl;
	}

	public ElementDecl getMemberElementDecl()
	{
		return memberElementDecl;
	}
}
