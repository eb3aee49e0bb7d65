package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Define Concept aspect information.
 */
public interface AspectConcept extends AspectInformation {
	/**
	 * Return ElementDecl.
	 * 
	 * @return Returns ElementDecl.
	 */
	public ElementDecl getElementDecl();
}
