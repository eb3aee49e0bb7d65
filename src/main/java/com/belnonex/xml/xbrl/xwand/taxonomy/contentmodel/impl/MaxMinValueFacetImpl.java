/*
 * Shared base for the min/max value facets that decides whether such a facet may be applied to a
 * given base simple type. validateAffinity reads the base type's node from its validation info and
 * asks the schema corpus for the node's variety. For an atomic base it compares the primitive type
 * id with the ids returned by getAffiliatedPrimitiveTypeIds. Subclasses supply the facet type and
 * any extra value checks.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

abstract class MaxMinValueFacetImpl extends ValueFacetImpl {
    private static final long serialVersionUID = 4580092008288743340L;

    protected MaxMinValueFacetImpl(XMLSchema schema) {
        super(schema);
    }

    protected final void validateAffinity(DerivedTypeInt basetype) throws XBRLDataException {
        boolean errflag = false;
        ValidationInfo baseinfo = basetype.getBaseSimpleTypeInfo();
        int basetypenode = baseinfo.getNode();
        // A node of -1 means the base has no corpus node, and then no affinity check is made at
        // all.
        if (basetypenode != -1) {
            SchemaCorpus schemaCorpus = baseinfo.getSchemaCorpus();
            switch (schemaCorpus.getVarietyOfSimpleType(basetypenode)) {
            case 2:
                // atomic: only the affiliated primitive types are accepted
                int basetypeid = getPrimitiveTypeIdOfAtomic(basetypenode, schemaCorpus);
                boolean b = isAffiliatedPrimitiveTypeId(basetypeid);
                if (!b) {
                    errflag = true;
                }
                break;
            // Varieties 1, 3 and 4 are always rejected for these facets; a variety outside 1 to 4
            // is an internal error naming the concrete facet class rather than an affinity error.
            case 1:
            case 3:
            case 4:
                errflag = true;
                break;
            default:
                String[] strmsg = { this.getClass().getName() };
                throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, strmsg, null);
            }
            if (errflag) {
                reportFacetTypeAffinityErrorWrtBaseType(basetype);
            }
        }
    }

    /**
     * Twelve primitive type ids handed out by getAffiliatedPrimitiveTypeIds; the same array object
     * is shared by all instances and every subclass.
     */
    private static final int[] MAXMINVALUES_AFFILIATES = {
            5,
            6,
            4,
            7,
            8,
            9,
            10,
            11,
            12,
            13,
            14,
            15
    };
    /**
     * Returns affiliated primitive type ids of this Value Facet.
     * @return An array of affiliated primitive type ids of this Value Facet.
     */
    protected final int[] getAffiliatedPrimitiveTypeIds() {
        return MAXMINVALUES_AFFILIATES;
    }
}
