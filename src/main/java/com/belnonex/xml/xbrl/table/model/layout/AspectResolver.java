/*
 * Callback that supplies the AspectInformation of a requested AspectType for a cell, instance and
 * element declaration.
 */
package com.belnonex.xml.xbrl.table.model.layout;

import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.taxonomy.ElementDecl;

public interface AspectResolver {
	public AspectInformation resolve(Instance inst, ElementDecl elemDecl, TableCell cell, AspectType aspect);
}
