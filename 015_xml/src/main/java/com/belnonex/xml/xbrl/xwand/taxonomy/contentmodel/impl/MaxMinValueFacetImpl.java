/*
 * Base class for the max/min value facets. It adds to ValueFacetImpl the strictest affinity rule
 * among these facets. Only a base type of variety 2 whose primitive type id is in a twelve-entry
 * list is accepted. Varieties 1, 3 and 4 are reported as affinity errors, and any other variety
 * throws.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Abstract Max/Min facet class
 *
 */
abstract class MaxMinValueFacetImpl extends ValueFacetImpl {

    private static final long serialVersionUID = 4580092008288743340L;

    // primitive type ids this facet may be applied to
    private static final int[] affiliatedPrimitiveTypeIds =
        {
            5, 6, 4, 7, 8, 9, 10, 11, 12, 13, 14, 15
        };
    
    /**
     * Constructor
     * 
     * @param schema
     */
    protected MaxMinValueFacetImpl(XMLSchema schema) 
    {
        super(schema);
    }


    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ValueFacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final void validateAffinity(DerivedTypeInt derivedType) throws XBRLDataException 
    {
        ValidationInfo info = derivedType.getBaseSimpleTypeInfo();

        int baseType = info.getNode();
        // With a base node of -1, the check is skipped and nothing is reported.
        if (baseType != -1) {
            SchemaCorpus corpus = info.getSchemaCorpus();

            switch (corpus.getVarietyOfSimpleType(baseType)) {
                // All three of these varieties fall through to the affinity report below, unlike
                // the other facets here, which accept variety 3.
                case 1:
                case 3:
                case 4:
                    break;
    
                case 2:
                    int ptid = getPrimitiveTypeIdOfAtomic(baseType, corpus);
                    if (isAffiliatedPrimitiveTypeId(ptid)) {
                        return;
                    }
                    break;
    
                // Variety codes outside 1 to 4 throw code 0 with the subclass name.
                default:
                    throw new XBRLDataException(0, new String[] { getClass().getName() }, null);
            }
    
            reportFacetTypeAffinityErrorWrtBaseType(derivedType);
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
     */
    protected final int[] getAffiliatedPrimitiveTypeIds() 
    {
        // Twelve ids covering 4 through 15. This getter is final, so subclasses cannot change the
        // list.
        return affiliatedPrimitiveTypeIds;
    }
}
