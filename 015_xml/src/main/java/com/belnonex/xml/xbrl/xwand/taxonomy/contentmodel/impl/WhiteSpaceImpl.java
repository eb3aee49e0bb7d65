/*
 * Implements the whiteSpace facet, whose type code is 9. validateSyntax hands the raw text to the
 * validator. validateAffinity decides from the base type's variety and primitive id whether the
 * facet may be applied. validateValue builds the typed value through the base type's validator and
 * checks that the value does not loosen the base type's own whiteSpace setting. For that check,
 * the text is mapped to codes: preserve 0, replace 1, collapse 2. Those codes are compared with
 * the value the schema corpus holds for the base type.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.WhiteSpace;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.AtomicTypedValue;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SimpleTypeValidationInfo;

/**
 * 
 * WhiteSpace facet implementation class
 *
 */
public final class WhiteSpaceImpl extends FacetImpl implements WhiteSpace {

    private static final long serialVersionUID = 2781058887698701811L;

    // primitive type ids this facet may be applied to
    private static final int[] affiliatedPrimitiveTypeIds =
        {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };
    
    /**
     * Constructor
     * 
     * 
     * @param schema
     */
    public WhiteSpaceImpl(XMLSchema schema) {
        super(schema);
    }

    /**
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateSyntax(java.lang.String)
     */
    protected String validateSyntax(String rawValue) throws XBRLDataException 
    {
        return getValidator().validateWhiteSpace(rawValue);
    }

    /**
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final void validateAffinity(DerivedTypeInt derivedType) throws XBRLDataException 
    {
        ValidationInfo info = derivedType.getBaseSimpleTypeInfo();

        int baseType = info.getNode();
        if (baseType != -1) {
            SchemaCorpus corpus = info.getSchemaCorpus();

            switch (corpus.getVarietyOfSimpleType(baseType)) {
                // Varieties 1 and 4 go to the affinity report, and variety 3 is accepted, as in
                // LengthBaseImpl.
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

                default :
                    throw new XBRLDataException(0,
                                                new String[] { getClass().getName() },
                                                null);
            }

            reportFacetTypeAffinityErrorWrtBaseType(derivedType);
        }
    }

    /* (非 javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateValue(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected Object validateValue(String value, DerivedTypeInt derivedType) throws XBRLDataException {
        
        Object retEv = null;
        
        // A null derived type or value returns null before any work, so no base comparison or
        // error happens for them.
        if ( (derivedType == null) || (value == null) ) {
            return retEv;            
        }
        
        ValidationInfo baseTypeInfo = derivedType.getBaseSimpleTypeInfo();

        XBRLValidator bValidator = baseTypeInfo.getValidator();
        SimpleTypeValidationInfo stInfo = new SimpleTypeValidationInfo();
        // The base type's validator fills stInfo. Its typed value, if any, is what this method
        // finally returns.
        bValidator.validateWhiteSpace(value, stInfo, null);
        
        retEv = stInfo.getTypedValue();

        // Stays -1 for any text other than the three keywords. -1 lands in the default branch, so
        // unrecognised text never fails the comparison below.
        int ws = -1;

        if ("preserve".equals(value)) {
            ws = 0;
        }
        else if ("collapse".equals(value)) {
            ws = 2;
        }
        else if ("replace".equals(value)) {
            ws = 1;
        }

        int baseType = baseTypeInfo.getNode();
        if (baseType != -1) {
            SchemaCorpus corpus = baseTypeInfo.getSchemaCorpus();
            int wsFacet = corpus.getWhitespaceFacetValueOfSimpleType(baseType);
            // A base type with no whiteSpace value in the corpus (-1) is not compared.
            if (wsFacet != -1) {
                boolean validation = true;

                // the derived value must not be less restrictive than the base type's
                switch (ws) {
                    // Case 0 has no break, so it also runs the case 1 test. As a result,
                    // "preserve" fails against a base value of 1 or 2, "replace" only against 2,
                    // and "collapse" always passes. For example, "replace" over a base whose value
                    // is 2 sets validation to false, and the value is reported.
                    case 0:
                        if (wsFacet == 1) {
                            validation = false;
                        }

                    case 1:
                        if (wsFacet == 2) {
                            validation = false;
                        }
                        break;

                    default:
                        break;
                }

                if (!validation) {
                    reportFacetValueErrorWrtBaseType(value, derivedType);
                }
            }
        }

        // The typed value is unwrapped as an AtomicTypedValue. When the validator produced none,
        // null is returned.
        return (retEv != null) ? ((AtomicTypedValue)retEv).getValue() : null;
    }

    /* (非 javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#getFacetType()
     */
    public short getFacetType() {
        return 9;
    }

    /* (非 javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
     */
    protected int[] getAffiliatedPrimitiveTypeIds() {
        // Same nineteen ids as pattern, 2 through 20.
        return affiliatedPrimitiveTypeIds;
    }
}
