/*
 * Pattern facet that accepts a value only if it compiles as a regular expression, and restricts
 * which base simple types it may apply to. validateSyntax compiles the text with the regex engine
 * of the validator's standard schema corpus and returns it unchanged. validateAffinity checks the
 * base type's variety and, for an atomic base, its primitive type id. validateValue keeps the
 * string as given, with no comparison against the base type.
 */
package com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.impl;

import com.belnonex.xml.xbrl.xwand.common.XBRLDataException;
import com.belnonex.xml.xbrl.xwand.helper.ValidationInfo;
import com.belnonex.xml.xbrl.xwand.helper.XBRLValidator;
import com.belnonex.xml.xbrl.xwand.taxonomy.XMLSchema;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Facet;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.Pattern;
import com.belnonex.xml.xbrl.xwand.taxonomy.contentmodel.internal.DerivedTypeInt;
import com.belnonex.xml.xsc.RegexEngine;
import com.belnonex.xml.xsc.SchemaCorpus;
import com.belnonex.xml.xsc.SchemaValidatorException;

public final class PatternImpl extends FacetImpl implements Pattern {
    private static final long serialVersionUID = 4828464261718412938L;

    public PatternImpl(XMLSchema schema) {
        super(schema);
    }

    protected String validateSyntax(String valuestr) throws XBRLDataException {
        XBRLValidator validator = getValidator();
        RegexEngine engine = validator
                .getStdSchemaCorpus()
                .getSimpleTypeValidator()
                .getRegexEngine();
        // The compiled result is discarded: compiling serves only to reject invalid syntax, and
        // the original string is what gets kept.
        try {
            engine.compile(valuestr, (short) 0);
            return valuestr;
        }
        catch (SchemaValidatorException e) {
            // The failing pattern and this facet are attached to the exception as its message
            // arguments.
            String[] strmsg = { valuestr };
            Object[] objmsg = { this };
            throw new XBRLDataException(XBRLDataException.ERROR_PATTERN_FACET_INVALID_REGEXP_VALUE,
                    strmsg, objmsg);
        }
    }

    /**
     * FacetType affinity of Pattern type
     */
    protected final void validateAffinity(DerivedTypeInt basetype) throws XBRLDataException {
        boolean errflag = false;
        ValidationInfo baseinfo = basetype.getBaseSimpleTypeInfo();
        int basetypenode = baseinfo.getNode();
        // With no corpus node (-1) the base type is not checked and no error is reported.
        if (basetypenode != -1) {
            SchemaCorpus schemaCorpus = baseinfo.getSchemaCorpus();
            switch (schemaCorpus.getVarietyOfSimpleType(basetypenode)) {
            case 1:
                errflag = true;
                break;
            case 2:
                // atomic: only the affiliated primitive types are accepted
                int basetypeid = getPrimitiveTypeIdOfAtomic(basetypenode, schemaCorpus);
                boolean b = isAffiliatedPrimitiveTypeId(basetypeid);
                if (!b) {
                    errflag = true;
                }
                break;
            // Unlike the min/max facets, varieties 3 and 4 are accepted here without any id check,
            // and only variety 1 is rejected outright.
            case 3:
            case 4:
                break;
            // A variety outside 1 to 4 is an internal error carrying the class name, not an
            // affinity error.
            default:
                String[] strmsg = { this.getClass().getName() };
                throw new XBRLDataException(XBRLDataException.INTERNAL_ERROR, strmsg, null);
            }
            if (errflag) {
                reportFacetTypeAffinityErrorWrtBaseType(basetype);
            }
        }
    }

    protected final Object validateValue(String valuestr, DerivedTypeInt basetype) {
        return valuestr;
    }

    public short getFacetType() {
        return Facet.FACET_TYPE_PATTERN;
    }

    /**
     * Nineteen primitive type ids, 2 through 20, returned by getAffiliatedPrimitiveTypeIds; this
     * is a wider set than the twelve of MaxMinValueFacetImpl.
     */
    private static final int[] PATTERN_AFFILIATES = {
        2,
        3,
        4,
        5,
        6,
        7,
        8,
        9,
        10,
        11,
        12,
        13,
        14,
        15,
        16,
        17,
        18,
        19,
        20,
    };
    /**
     * Returns affiliated primitive type ids of this Pattern.
     * @return An array of affiliated primitive type ids of this Pattern.
     */
    protected int[] getAffiliatedPrimitiveTypeIds() {
        return PATTERN_AFFILIATES;
    }
}
