/*
 * Builds a DimensionalTaxonomy from a given TaxonomySet through one factory method that
 * implementations supply.
 */
package com.belnonex.xml.xbrl.diff.processor;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public interface DimensionalTaxonomyResolver {

	public DimensionalTaxonomy createDimensionalTaxonomy(TaxonomySet taxonomySet);

}
