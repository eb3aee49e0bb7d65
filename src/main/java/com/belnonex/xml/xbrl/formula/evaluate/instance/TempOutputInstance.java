/*
 * Keeps a reusable output instance that has no instance resource of its own and is tied to an
 * FLInstance. clearInstanceInfo empties it so that the same target instance can be filled again.
 */
package com.belnonex.xml.xbrl.formula.evaluate.instance;

import com.belnonex.xml.xbrl.dimension.XBRLDimensionException;
import com.belnonex.xml.xbrl.dimension.taxonomy.DimensionalTaxonomy;
import com.belnonex.xml.xbrl.variable.instance.model.FLInstance;
import com.belnonex.xml.xbrl.xwand.instance.Context;
import com.belnonex.xml.xbrl.xwand.instance.ContextList;
import com.belnonex.xml.xbrl.xwand.instance.Instance;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElement;
import com.belnonex.xml.xbrl.xwand.instance.InstanceElementList;
import com.belnonex.xml.xbrl.xwand.instance.Unit;
import com.belnonex.xml.xbrl.xwand.instance.UnitList;
import com.belnonex.xml.xsc.SchemaCorpus;

public class TempOutputInstance extends OutputInstance {

    private FLInstance flInstance;

    public TempOutputInstance( FLInstance flInstance, Instance target, DimensionalTaxonomy tax, 
    		                    SchemaCorpus schema, DimensionalTaxonomyInfo ti ) throws XBRLDimensionException {
    	this( flInstance,  target,  tax,  schema,  ti, false);
    }
    
    public TempOutputInstance( FLInstance flInstance, Instance target, DimensionalTaxonomy tax, 
                               SchemaCorpus schema, DimensionalTaxonomyInfo ti, boolean isIncentiveTax ) throws XBRLDimensionException {
        // Passes no output resource, so the superclass receives a null resource array.
        super(target, tax, schema, null, ti,isIncentiveTax );
        this.flInstance = flInstance;
    }

    /**
     * Resets the lazily built maps and the mapper to null so that OutputInstance recreates them on
     * next use. It then clears the context info map and strips facts, contexts and units from the
     * target instance.
     */
    public void clearInstanceInfo() {

        resultInstanceInputObjMap = null;
        resultToInputObjMap = null;
        sig2ConMapper = null;


        clearContextInfoMap();

        InstanceElement e;
        InstanceElementList items = outInstance.getChildren();
        // Removes the first element until the list is empty, relying on removeChild to shrink the
        // live list; the loop stops early if get(0) returns null. The context and unit loops below
        // work the same way.
        while( ( items.size() > 0 ) && ( ( e = items.get( 0 ) ) != null ) ) {
            outInstance.removeChild( e );
        }

        Context c;
        ContextList cs = outInstance.getContexts();
        while( ( cs.size() > 0 ) && ( ( c = cs.get( 0 ) ) != null ) ) {
            outInstance.removeContext( c );
        }

        Unit u;
        UnitList us = outInstance.getUnits();
        while( ( us.size() > 0 ) && ( ( u = us.get( 0 ) ) != null ) ) {
            outInstance.removeUnit( u );
        }


    }

    /**
     * Returns the FLInstance given to the constructor; nothing in this class changes it.
     */
    public FLInstance getTargetInstnaceResource() {
        return flInstance;
    }

}
