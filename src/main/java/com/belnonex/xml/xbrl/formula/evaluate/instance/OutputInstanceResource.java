/*
 * Describes an output instance resource, identified by name or by a source FLInstance, together
 * with the taxonomy that output facts are resolved against. Every constructor passes a null
 * instance to the superclass.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class OutputInstanceResource extends InputInstanceResource {

    private final TaxonomySet taxSetOut;
    /**
     * Constructors taking a plain TaxonomySet leave this null, so getDimensionalTaxonomy can
     * return null.
     */
    private final DimensionalTaxonomy dimTaxSetOut;

    public OutputInstanceResource( String namespace, String name, TaxonomySet taxSetOut ) {
        super( namespace, name, null );
        this.taxSetOut = taxSetOut;
        this.dimTaxSetOut = null;
    }

    public OutputInstanceResource( FLInstance source, TaxonomySet taxSetOut ) {
        super( source, null );
        this.taxSetOut = taxSetOut;
        this.dimTaxSetOut = null;
    }

    /**
     * The taxonomy set is taken from dimTaxSetOut, so a null argument here fails with a
     * NullPointerException.
     */
    public OutputInstanceResource( String namespace, String name, DimensionalTaxonomy dimTaxSetOut ) {
        super( namespace, name, null );
        this.taxSetOut = dimTaxSetOut.getTaxonomySet();
        this.dimTaxSetOut = dimTaxSetOut;
    }

    public OutputInstanceResource( FLInstance source, DimensionalTaxonomy dimTaxSetOut ) {
        super( source, null );
        this.taxSetOut = dimTaxSetOut.getTaxonomySet();
        this.dimTaxSetOut = dimTaxSetOut;
    }

    public TaxonomySet getTaxonomySet() {
        return taxSetOut;
    }

    public DimensionalTaxonomy getDimensionalTaxonomy() {
        return dimTaxSetOut;
    }

}
