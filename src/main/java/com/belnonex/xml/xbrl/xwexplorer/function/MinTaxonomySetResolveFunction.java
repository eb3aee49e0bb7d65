/*
 * Contract whose resolve and append methods each take a context object and arrays of system ids,
 * names and paths, and return a TaxonomySet.
 */
package com.belnonex.xml.xbrl.xwexplorer.function;

import com.belnonex.xml.xbrl.framework.common.function.FunctionType;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface MinTaxonomySetResolveFunction {

	static final FunctionType TYPE = new FunctionType();

	public TaxonomySet resolve(Object obj,
				String[] systemIds,
				String[] names,
				String[] paths);
	
	public TaxonomySet append(Object obj,
						String[] systemIds,
						String[] names,
						String[] paths);
}
