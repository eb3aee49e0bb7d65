/*
 * Scratch output instance: it wraps an output Instance without an output resource, keeps the
 * FLInstance it targets, and can be emptied by clearInstanceInfo so that the same Instance object
 * serves another evaluation.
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

/**
 * Instance wrappter Object.
 * 
 */
public class TempOutputInstance extends OutputInstance {

    private FLInstance targetInstance = null;

    /**
     * Constructs TempOutputInstnace.
     *
     * @param targetFlInstance
     * @param outInstance　　　　Instance object for output
     * @param dimTax　　　　Dimensional taxonomy object
     * @throws XBRLDimensionException
     */
    public TempOutputInstance(FLInstance targetFlInstance, Instance outInstance, DimensionalTaxonomy dimTax, SchemaCorpus schemaCorpus,
                              DimensionalTaxonomyInfo dimensionalTaxonomyInfo)
            throws XBRLDimensionException {
        // No output resource is passed, so the superclass receives a null resource array.
        super(outInstance, dimTax, schemaCorpus, null, dimensionalTaxonomyInfo);
        this.targetInstance = targetFlInstance;
    }

    /**
     * Drops the result maps and cached context info, then strips every child element, context and
     * unit from outInstance. Each loop removes the element at index zero until the list is empty,
     * which relies on the live list shrinking after each removal; a null at index zero also ends
     * the loop.
     */
    public void clearInstanceInfo() {
        resultInstanceInputObjMap = null;
        resultToInputObjMap = null;
        clearContextInfoMap();
        InstanceElementList instanceElementList = outInstance.getChildren();
        InstanceElement instanceElement = null;
        while (instanceElementList.size() > 0
                && (instanceElement = instanceElementList.get(0)) != null) {
            outInstance.removeChild(instanceElement);
        }

        ContextList contextList = outInstance.getContexts();
        Context context = null;
        while (contextList.size() > 0
                && (context = contextList.get(0)) != null) {
            outInstance.removeContext(context);
        }
        UnitList unitList = outInstance.getUnits();
        Unit unit = null;
        while (unitList.size() > 0
                && (unit = unitList.get(0)) != null) {
            outInstance.removeUnit(unit);
        }
    }

    public FLInstance getTargetInstnaceResource() {
        return targetInstance;
    }
}
