/*
 * Names the standard output instance in the XBRL variable-instance namespace and binds it to the
 * taxonomy set used for its facts, optionally with an FLInstance.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.taxonomy.TaxonomySet;

public class StandardOutputInstanceResource extends OutputInstanceResource {

    /**
     * The one-argument form leaves flInstance null.
     */
    public StandardOutputInstanceResource(TaxonomySet taxonomySet) {
        this( taxonomySet, null );
    }

    public StandardOutputInstanceResource( TaxonomySet taxonomySet, FLInstance flInstance ) {
        super( "http://xbrl.org/2010/variable/instance", "standard-output-instance", taxonomySet );
        this.flInstance = flInstance;
    }

}
