/*
 * Interface for dimension members tied to a taxonomy element declaration and to the label role
 * used to display it.
 */
package com.belnonex.xml.xbrl.tool.dimension.component;

import com.belnonex.xml.xbrl.tool.dimension.DimensionComponent;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface ConceptDimensionComponent extends DimensionComponent {
	
	public ElementDecl getElementDecl();
	public String getLabelRole();

}
