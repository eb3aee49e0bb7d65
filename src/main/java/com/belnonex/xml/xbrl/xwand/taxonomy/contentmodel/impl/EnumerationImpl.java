package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Enumeration;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.SchemaCorpus;

/**
 * An enumeration facet.
 */
public final class EnumerationImpl extends ValueFacetImpl implements Enumeration {

    private static final long serialVersionUID = 3529846584337052608L;

    /**
     * This type's counterpart types. -- That is, primitive type ids
     * that may be a base type of this type definition.
     */
    private static final int[] ENUMERATION_AFFILIATES =
    {
        2, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    /**
     * Create a new <code>EnumerationImpl</code> object.
     *
     * @param ownerXMLSchema the owner XML Schema of this facet
     */
    public EnumerationImpl(XMLSchema ownerXMLSchema) {
        super(ownerXMLSchema);
    }

    /**
     * Checks the base simple type info and determines if this facet
     * can be applied to it.
     *
     * @param dti the derived type to validate with
     *
     * @throws XBRLDataException an error in the XBRL xml
     * if the value does not satisfy this facet.
     */
    protected final void validateAffinity(DerivedTypeInt dti) throws XBRLDataException {

        ValidationInfo vi = dti.getBaseSimpleTypeInfo();
        int node = vi.getNode();
        // A node of -1 means there is no base simple type to check against, so the facet is
        // accepted without further checks.
        if (node == -1) {
            return;
        }

        SchemaCorpus xsc = vi.getSchemaCorpus();
        int vst = xsc.getVarietyOfSimpleType(node);
        switch (vst) {
        // Variety 1 leaves the switch and reaches the affinity error below.
        case 1:
            break;
        // Variety 2 is the only one getPrimitiveTypeIdOfAtomic accepts. It passes only if the
        // primitive serial it resolves to appears in ENUMERATION_AFFILIATES.
        case 2: // allow only appropriate (affiliated) primitive type.
            {
                if (isAffiliatedPrimitiveTypeId(getPrimitiveTypeIdOfAtomic(node, xsc))) {
                    return;
                }
                break;
            }
        // Varieties 3 and 4 are accepted as they are.
        case 3:
        case 4:
            return;
        // Any other variety raises a generic error naming this class, not the affinity error.
        default:
            {
                throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, new String[] { getClass().getName() }, null);
            }
        }

        // Reached for variety 1 and for an unaffiliated variety 2. The call always throws.
        reportFacetTypeAffinityErrorWrtBaseType(dti);
    }

    public short getFacetType() {
        return Facet.FACET_TYPE_ENUMERATION;
    }

    protected int[] getAffiliatedPrimitiveTypeIds() {
        return ENUMERATION_AFFILIATES;
    }
}
