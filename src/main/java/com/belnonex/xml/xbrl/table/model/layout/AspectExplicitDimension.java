package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

/**
 * Define explicit dimension aspect information.
 */
public interface AspectExplicitDimension extends AspectDimension {
	/**
	 * Return a Explicit Dimension Item declaration.
	 * 
	 * @return An Explicit Dimension Item Declaration.
	 */
	public ElementDecl getExplicitDimensionItemDecl();

	/**
	 * Return an element declaration for the member.
	 * 
	 * @return A member declaration.
	 */
	public ElementDecl getMemberDecl();
}
