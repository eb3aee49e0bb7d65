/*
 * Models the built-in XML Schema unsignedLong type as a restriction of nonNegativeInteger with an
 * inclusive maximum of 18446744073709551615. toDecimal parses text to BigDecimal by running
 * whitespace handling, patterns, the inherited facet checks and the enumeration check, in that
 * order; toLong narrows that result. toDecimalNoValid rejects signed input before the inherited
 * lexical parse.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

class UnsignedLongDatatype extends NonNegativeIntegerType {
    UnsignedLongDatatype(NamespaceNameList NamespaceNameList) {
        this((XSCSchema) null, NamespaceNameList);
    }

    public UnsignedLongDatatype(XSCSchema xSCSchema, NamespaceNameList NamespaceNameList) {
        super(NamespaceNameList);
        setName("unsignedLong");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        this.m_basetype = this.namespaceNameList.nonNegativeIntegerTypeInstance;
        // The inclusive maximum is 2^64 - 1, which is larger than the range toLong accepts, so
        // values from 2^63 up pass toDecimal but fail toLong.
        this.m_maxInclusive = new BigDecimal("18446744073709551615");
        this.m_root = xSCSchema;
    }

    /**
     * All three overloads only delegate to the superclass formatting.
     */
    public String toCanonicalRepresentation(long l) throws XMLSchemaException {
        return super.toCanonicalRepresentation(l);
    }

    public String toCanonicalRepresentation(int n) throws XMLSchemaException {
        return super.toCanonicalRepresentation(n);
    }

    public String toCanonicalRepresentation(BigDecimal bigDecimal) throws XMLSchemaException {
        return super.toCanonicalRepresentation(bigDecimal);
    }

    /**
     * Parses and validates fully, then narrows to long. The bounds are the exact values of those
     * doubles, -2^63 and 2^63; the upper one is exclusive. Anything outside that range fails with
     * 6174 rather than reaching longValue.
     */
    public long toLong(String string) throws XMLSchemaException {
        BigDecimal bigDecimal = this.toDecimal(string);
        if (bigDecimal.compareTo(new BigDecimal(9.223372036854776E18)) == -1 && bigDecimal.compareTo(new BigDecimal(-9.223372036854776E18)) != -1) {
            return bigDecimal.longValue();
        }
        String[] arrstring = new String[]{this.getName()};
        if (arrstring[0] == null) {
            arrstring[0] = "anonymous";
        }
        throw new XMLSchemaException((short) 6174, arrstring);
    }

    public BigDecimal toDecimal(String string) throws XMLSchemaException {
        String string2 = this.applyWhiteSpaceFacet(string, 4);
        if (super.m_regexSupport) {
            this.checkPattern(string2);
        }
        // The lexical parse runs first, so a malformed value fails before any facet or enumeration
        // is consulted.
        BigDecimal bigDecimal = this.toDecimalNoValid(string2);
        this.checkFacets(bigDecimal);
        // A value outside a declared enumeration fails with 6187, naming "enumeration".
        if (!this.isInEnumeration(bigDecimal)) {
            String[] arrstring = new String[]{this.getName(), "enumeration"};
            if (arrstring[0] == null) {
                arrstring[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, arrstring);
        }
        return bigDecimal;
    }

    protected BigDecimal toDecimalNoValid(String string) throws XMLSchemaException {
        // Whitespace is applied here too, so the sign test sees processed text. An empty result
        // also fails, and so does "-0" even though its value is zero.
        String string2 = this.applyWhiteSpaceFacet(string, 4);
        // An explicit sign is rejected for this type
        if (string2.length() == 0 || string2.charAt(0) == '+' || string2.charAt(0) == '-') {
            String[] arrstring = new String[]{this.getName()};
            if (arrstring[0] == null) {
                arrstring[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, arrstring);
        }
        return super.toDecimalNoValid(string2);
    }

    public XSQName validateSimpleTypeXMLRepresentation(String string, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
        // Without patterns, only the lexical parse runs, with no facet or enumeration check, and
        // the canonical form is returned. With patterns, the full toDecimal check runs and the
        // whitespace-processed input is returned unchanged.
        if (this.m_pattern == null) {
            return XSQName.valueOf(this.toCanonicalRepresentation(this.toDecimalNoValid(this.applyWhiteSpaceFacet(string, 4))), namespacePrefixMap);
        }
        this.toDecimal(string);
        return XSQName.valueOf(this.applyWhiteSpaceFacet(string, 4), namespacePrefixMap);
    }

    protected XSCSimpleTypeDefinition deriveByRestriction() {
        // The child copies this type's state, records this type as its base and unsignedLong as
        // its primitive, and takes the min and max facet flags, which are cleared on this type.
        UnsignedLongDatatype unsignedLongDatatype = new UnsignedLongDatatype(this.namespaceNameList);
        unsignedLongDatatype.copyFrom(this);
        unsignedLongDatatype.m_basetype = this;
        unsignedLongDatatype.m_primitiveTypeDefinition = this.namespaceNameList.unsignedLongTypeInstance;
        unsignedLongDatatype.m_derivedByUser = true;
        unsignedLongDatatype.m_maxfacetInfo = true;
        unsignedLongDatatype.m_minfacetInfo = true;
        this.m_maxfacetInfo = false;
        this.m_minfacetInfo = false;
        return unsignedLongDatatype;
    }

    public int getBuiltInType() {
        // A user-derived type defers up the base chain until a built-in type answers with 41.
        if (this.isBuiltIn()) {
            return 41;
        }
        return this.getBaseTypeDefinition().getBuiltInType();
    }

    boolean isBounded() {
        return true;
    }

    int getCardinality() {
        return 2;
    }
}
