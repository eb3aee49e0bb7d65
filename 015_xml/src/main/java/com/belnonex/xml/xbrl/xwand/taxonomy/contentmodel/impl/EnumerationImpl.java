/*
 * Supplies the enumeration facet, whose facet type code is 11, on top of ValueFacetImpl. It adds
 * its own check of whether the facet may be applied to the base type, plus the list of primitive
 * type ids that check accepts. validateAffinity reads the variety of the derived type's base
 * simple type from the schema corpus. Depending on the variety, it accepts the type outright,
 * tests the atomic primitive type id against the list, reports an affinity error, or throws.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * Enumeration implementation class 
 *
 */
public final class EnumerationImpl extends ValueFacetImpl implements Enumeration {

    private static final long serialVersionUID = 3529846584337052608L;

    // primitive type ids this facet may be applied to
    private static final int[] affiliatedPrimitiveTypeIds =
        {
            2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
        };

    /**
     * Constructor
     * 
     * @param schema
     */
    public EnumerationImpl(XMLSchema schema) {
        super(schema);
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.ValueFacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final void validateAffinity(DerivedTypeInt derivedType)
        throws XBRLDataException {
        ValidationInfo info = derivedType.getBaseSimpleTypeInfo();
        int baseType = info.getNode();
        // A base node of -1 skips the whole check, so a derived type without a resolved base never
        // gets an affinity error from this method.
        if (baseType != -1) {
            SchemaCorpus corpus = info.getSchemaCorpus();

            switch (corpus.getVarietyOfSimpleType(baseType)) {
                // Variety 1 breaks out to the affinity report below. Variety 2 reaches the same
                // report only when its primitive id is not in the list. Varieties 3 and 4 are
                // accepted with no further test.
                case 1 :
                    break;

                case 2 :
                    int ptid = getPrimitiveTypeIdOfAtomic(baseType, corpus);
                    if (isAffiliatedPrimitiveTypeId(ptid)) {
                        return;
                    }
                    break;

                case 3 :
                case 4 :
                    return;

                // Any variety code other than 1 to 4 throws XBRLDataException with code 0 and this
                // class's name instead of producing an affinity report.
                default :
                    throw new XBRLDataException(
                        0,
                        new String[] { getClass().getName() },
                        null);
            }

            reportFacetTypeAffinityErrorWrtBaseType(derivedType);
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#getFacetType()
     */
    public short getFacetType() {
        // 11 is one of the two type codes that FacetListImpl.add lets appear more than once, so a
        // derived type can hold several enumeration facets.
        return 11;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
     */
    protected int[] getAffiliatedPrimitiveTypeIds() {
        // The list holds 18 ids: 2, then every id from 4 through 20. It matches the pattern and
        // whiteSpace lists except that it leaves out 3.
        return affiliatedPrimitiveTypeIds;
    }
}
