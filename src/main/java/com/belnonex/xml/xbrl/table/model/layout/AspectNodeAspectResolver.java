/*
 * Callback that returns an aspect value as a plain Object for a dimensional instance, child
 * element kind and dimension item.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.dimension.instance.DimensionalInstance;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionItem;

public interface AspectNodeAspectResolver {
	public Object resolve(DimensionalInstance instance, AspectNodeChildElementType type, DimensionItem item);
}
