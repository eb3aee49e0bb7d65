package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Define dimension aspect information.
 * This is super interface of AspectExplicitDimension and AspectTypedDimension.
 */
public interface AspectDimension extends AspectInformation {
	/**
	 * Return a Dimension Item declaration.
	 * 
	 * @return Dimension Item Declaration.
	 */
	public ElementDecl getDimensionItemDecl();

	/**
 	* Return whether dimension value is specified.
 	* 
 	* @return Returns true if a dimension value is specified.
 	*/
	public boolean hasValue();
}
