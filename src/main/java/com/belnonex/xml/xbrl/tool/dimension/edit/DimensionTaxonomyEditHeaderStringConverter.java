/*
 * Chooses header text colors for dimension components in the taxonomy editor, and unwraps
 * structured components first. The default member of an explicit dimension gets RGB 168, 0, 255,
 * abstract components get a twice-darkened green, and every other component falls back to the
 * inherited color.
 */
package com.belnonex.xml.xbrl.tool.dimension.edit;

import com.belnonex.xml.xbrl.dimension.taxonomy.ExplicitDimensionItem;
import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.StructuredDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.component.ExplicitDomainMemberDimensionComponent;
import com.belnonex.xml.xbrl.tool.dimension.header.PredefinedHeaderStringConverter;

import java.awt.Color;

public class DimensionTaxonomyEditHeaderStringConverter extends
		PredefinedHeaderStringConverter {
	
	private final Color ABSTRACT_COLOR = Color.GREEN.darker().darker();
	private final Color DEFAULT_MEMBER_COLOR = new Color(168, 0, 255);
	
	public Color getHeaderForegroundColor(DimensionComponent dimComp, int dimViewType) {
		if (dimComp instanceof StructuredDimensionComponent) {
			dimComp = ((StructuredDimensionComponent)dimComp).getDimensionComponent();
		}
		if (dimComp instanceof ExplicitDomainMemberDimensionComponent) {
			ExplicitDomainMemberDimensionComponent edmdim = 
				(ExplicitDomainMemberDimensionComponent)dimComp;
			ExplicitDimensionItem ediItem = edmdim.getDimensionItem();
			// The null check keeps a dimension with no default from matching a member whose
			// declaration is also null. This test runs before the abstract test, so an abstract
			// default member still gets the default-member color.
			if (ediItem.getDefaultDomainMemberDecl() != null &&
					ediItem.getDefaultDomainMemberDecl() == edmdim.getMemberElementDecl())
			return DEFAULT_MEMBER_COLOR;
		}
		if (dimComp.isAbstract()) return ABSTRACT_COLOR;
		return super.getHeaderForegroundColor(dimComp, dimViewType);
	}

}
