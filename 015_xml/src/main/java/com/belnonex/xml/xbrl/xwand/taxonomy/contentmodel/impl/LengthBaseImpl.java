/*
 * Base class for the length-style facets. Their values must parse as XML Schema non-negative
 * integers. Whether such a facet may be applied depends on the variety and primitive type of the
 * derived type's base simple type. Both checks are final here, so every subclass shares them along
 * with the six-id affinity list.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * 
 * Abstract Length facet class
 *
 */
abstract class LengthBaseImpl extends FacetImpl {

    private static final long serialVersionUID = -7584921385735762153L;

    // primitive type ids this facet may be applied to
    private static final int[] affiliatedPrimitiveTypeIds =
        {
            2, 16, 17, 18, 19, 20
        };
    
    /**
     * Constructor
     * 
     * @param schema
     */
    protected LengthBaseImpl(XMLSchema schema) {
        super(schema);
    }

    /**
     * (非 Javadoc) 
     * An instance value MUST be nonNegativeInteger.
     * 
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateSyntax(java.lang.String)
     */
    protected final String validateSyntax(String rawValue) throws XBRLDataException 
    {
        // The validator's result, not rawValue itself, is what this method returns as the facet's
        // syntax value.
        return getValidator().validate(rawValue, "http://www.w3.org/2001/XMLSchema", "nonNegativeInteger");
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final void validateAffinity(DerivedTypeInt derivedType) throws XBRLDataException 
    {
        ValidationInfo info = derivedType.getBaseSimpleTypeInfo();

        int baseType = info.getNode();
        // A base node of -1 means there is no base to check against, so no affinity error is
        // possible.
        if (baseType != -1) {
            SchemaCorpus corpus = info.getSchemaCorpus();
    
            switch (corpus.getVarietyOfSimpleType(baseType)) {
                // Unlike enumeration and pattern, variety 4 joins variety 1 in going to the
                // affinity report. Only variety 3 is accepted outright, and variety 2 only for a
                // listed primitive id.
                case 1:
                case 4:
                    break;
    
                case 2:
                    int ptid = getPrimitiveTypeIdOfAtomic(baseType, corpus);
                    if (isAffiliatedPrimitiveTypeId(ptid)) {
                        return;
                    }
                    break;
    
                case 3:
                    return;
    
                // An unknown variety code throws code 0. getClass() names the concrete subclass,
                // not this abstract class.
                default:
                    throw new XBRLDataException(0, new String[] { getClass().getName() }, null);
            }
    
            reportFacetTypeAffinityErrorWrtBaseType(derivedType);
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
     */
    protected int[] getAffiliatedPrimitiveTypeIds() 
    {
        // Six ids: 2 and 16 through 20. All six also appear in the enumeration, pattern and
        // whiteSpace lists.
        return affiliatedPrimitiveTypeIds;
    }
}
