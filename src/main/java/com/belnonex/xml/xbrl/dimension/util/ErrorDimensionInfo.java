package com.belnonex.xml.xbrl.dimension.util;

import com.belnonex.xml.xbrl.dimension.instance.DomainMemberElement;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;
import com.belnonex.xml.xbrl.dimension.taxonomy.Hypercube;

/**
 * Why a context is not valid against a hypercube.
 */
public interface ErrorDimensionInfo {

	/**
	 * @return 1 (invalid member), 2 (not allowed dimension combination),
	 *         3 (missing dimensions) or 4 (extra dimensions)
	 */
	public int getReason();

	/**
	 * @return the hypercube checked, or null
	 */
	public Hypercube getHypercube();

	/**
	 * @return the invalid member elements (reasons 1, 2 and 4)
	 */
	public DomainMemberElement[] getInvalidDimensions();

	/**
	 * @return the missing dimensions (reason 3)
	 */
	public DimensionItem[] getMissingDimensions();
}
