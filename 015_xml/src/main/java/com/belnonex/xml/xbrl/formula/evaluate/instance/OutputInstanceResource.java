/*
 * Describes an output instance resource, which carries no input object and so holds no instances
 * of its own, only the taxonomy the output is written against. The constructors taking a
 * DimensionalTaxonomy also derive the taxonomy set from it, while those taking a TaxonomySet leave
 * getDimensionalTaxonomy returning null.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class OutputInstanceResource extends InputInstanceResource {

	private final TaxonomySet taxonomySet;
	private final DimensionalTaxonomy dimensionalTaxonomy;

	public OutputInstanceResource(String fl_resname,
								  String fl_uri,
								  TaxonomySet taxonomySet) {
		// Passing null as the input object leaves both inherited instance arrays null.
		super(fl_resname, fl_uri, null);
		this.taxonomySet = taxonomySet;
		this.dimensionalTaxonomy = null;
	}

	public OutputInstanceResource(FLInstance flinstance, TaxonomySet taxonomySet) {
		super(flinstance, null);
		this.taxonomySet = taxonomySet;
		this.dimensionalTaxonomy = null;
	}

	public OutputInstanceResource(String fl_resname,
								  String fl_uri,
								  DimensionalTaxonomy dimensionalTaxonomy) {
		super(fl_resname, fl_uri, null);
		// The dimensional taxonomy is dereferenced here, so it must not be null.
		this.taxonomySet = dimensionalTaxonomy.getTaxonomySet();
		this.dimensionalTaxonomy = dimensionalTaxonomy;
	}

	public OutputInstanceResource(FLInstance flinstance, DimensionalTaxonomy dimensionalTaxonomy) {
		super(flinstance, null);
		this.taxonomySet = dimensionalTaxonomy.getTaxonomySet();
		this.dimensionalTaxonomy = dimensionalTaxonomy;
	}

	public TaxonomySet getTaxonomySet() {
		return this.taxonomySet;
	}

	public DimensionalTaxonomy getDimensionalTaxonomy() {
		return this.dimensionalTaxonomy;
	}
}
