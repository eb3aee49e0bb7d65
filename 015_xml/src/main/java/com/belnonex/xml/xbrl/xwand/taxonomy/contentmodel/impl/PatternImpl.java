/*
 * Implements the pattern facet, whose type code is 10. Its text is only checked for being a
 * regular expression the engine can compile, and it is kept as the raw string. Its affinity to a
 * base type is decided by variety and primitive type id. The regex engine comes from the standard
 * schema corpus's simple-type validator, so pattern syntax is whatever that engine accepts.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.RegexEngine;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;

/**
 * 
 * Implementation of Pattern facet
 *
 */
public final class PatternImpl
    extends FacetImpl
    implements Pattern {

    private static final long serialVersionUID = 4828464261718412938L;

    // primitive type ids this facet may be applied to
    private static final int[] affiliatedPrimitiveTypeIds =
        {
            2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20
    };

    /**
     * Constructor
     * 
     * @param schema
     */
    public PatternImpl(XMLSchema schema) 
    {
        super(schema);
    }

    /**
     * (非 Javadoc)
     * 
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateSyntax(java.lang.String)
     */
    protected String validateSyntax(String rawValue) throws XBRLDataException 
    {
        RegexEngine regexEngine =
            getValidator().getStdSchemaCorpus().getSimpleTypeValidator().getRegexEngine();
        try {
            // The compiled form is discarded. Compiling only detects a bad expression, and on
            // success rawValue is returned unchanged.
            regexEngine.compile(rawValue, (short) 0);
        } 
        catch (SchemaValidatorException e) 
        {
            // regular expression parsing error
            String[] msgArgs = new String[] {rawValue, };
            // The failing expression text is the message argument, and this facet is the exception
            // argument, under code 4214.
            Object[] exArgs = new Object[] { this, };
            throw new XBRLDataException(4214, msgArgs, exArgs);
        }

        return rawValue;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateAffinity(com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final void validateAffinity(DerivedTypeInt derivedType) throws XBRLDataException 
    {
        ValidationInfo info = derivedType.getBaseSimpleTypeInfo();

        int baseType = info.getNode();
        // With a base node of -1, the affinity check is skipped.
        if (baseType != -1) {
            SchemaCorpus corpus = info.getSchemaCorpus();

            switch (corpus.getVarietyOfSimpleType(baseType)) {
                // Variety 1 is reported as an affinity error, while varieties 3 and 4 are
                // accepted, the same as for enumeration.
                case 1:
                    break;
    
                case 2:
                    int ptid = getPrimitiveTypeIdOfAtomic(baseType, corpus);
                    if (isAffiliatedPrimitiveTypeId(ptid)) {
                        return;
                    }
                    break;
    
                case 3:
                case 4:
                    return;
    
                default:
                    throw new XBRLDataException(0, new String[] { getClass().getName() }, null);
            }
    
            reportFacetTypeAffinityErrorWrtBaseType(derivedType);
        }
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#validateValue(java.lang.String, com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt)
     */
    protected final Object validateValue(String rawValue, DerivedTypeInt derivedType) 
    {
        // The derived type is not consulted: the raw text is the facet's value for every base
        // type.
        return rawValue;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet#getFacetType()
     */
    public short getFacetType() 
    {
        // 10 is the second code that FacetListImpl.add lets repeat, so a derived type may carry
        // several patterns.
        return 10;
    }

    /* (非 Javadoc)
     * @see com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl.FacetImpl#getAffiliatedPrimitiveTypeIds()
     */
    protected int[] getAffiliatedPrimitiveTypeIds() 
    {
        // Nineteen ids, 2 through 20, the same list whiteSpace uses.
        return affiliatedPrimitiveTypeIds;
    }
}
