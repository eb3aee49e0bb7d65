/*
 * Models the built-in unsignedLong type with BigDecimal values, because its maximum
 * 18446744073709551615 exceeds the long range. toDecimal is the validating parser: collapse
 * whitespace, match patterns when regex support is on, parse with signs rejected, check value
 * facets, then check the enumeration. toLong reuses toDecimal and also requires the result to fit
 * in a Java long. validateSimpleTypeXMLRepresentation uses the full path only when a pattern facet
 * is set. deriveByRestriction creates user-derived copies based on this instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

import java.math.BigDecimal;

/**  This class represents unsignedLong in [xml schema part2].<br>
 * Whenever checkValidationXXX are invoked from toXXX method in parent, each checkValidationXXX method must be necessity to invoke.<br>
 */
class XSCUnsignedLongTypeDefinition extends XSCNonNegativeIntegerTypeDefinition {
    XSCUnsignedLongTypeDefinition(NamespaceNameList namespaceNameList) {
        this(null, namespaceNameList);
    }
    public XSCUnsignedLongTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);

        setName("unsignedLong");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = namespaceNameList.nonNegativeIntegerTypeInstance;
        // 2^64 - 1 cannot be written as a long literal, so it is built from a string.
        m_maxInclusive = new BigDecimal("18446744073709551615");
        m_root = root;
    }
    public String toCanonicalRepresentation(long v) throws XMLSchemaException {
        return super.toCanonicalRepresentation(v);
    }
    public String toCanonicalRepresentation(int v) throws XMLSchemaException {
        return super.toCanonicalRepresentation(v);
    }
    public String toCanonicalRepresentation(BigDecimal decimalValue) throws XMLSchemaException {
        return super.toCanonicalRepresentation(decimalValue);
    }
    public long toLong(String s) throws XMLSchemaException {
        BigDecimal decimal = toDecimal(s);
        // A value valid for this type may still overflow long: "18446744073709551615" passes
        // toDecimal but exceeds 9223372036854775807 and throws here, while "9223372036854775807"
        // returns normally.
        if (decimal.compareTo(new BigDecimal(Long.MAX_VALUE)) == 1 || decimal.compareTo(new BigDecimal(Long.MIN_VALUE)) == -1) {
            String[] args = {getName()};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, args);
        }
        else
            return decimal.longValue();
    }
    public BigDecimal toDecimal(String s) throws XMLSchemaException {
        String istr = applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE);
        if (m_regexSupport) {
            checkValidationString(istr);
        }
        BigDecimal decimal = toDecimalNoValid(istr);
        // Value facets are checked on the parsed BigDecimal, after the optional pattern check on
        // the collapsed text.
        checkValidationValue(decimal);
        if (!isInEnumeration(decimal)) {
            String[] args = {getName(), "enumeration"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }

        return decimal;
    }
    protected BigDecimal toDecimalNoValid(String istr) throws XMLSchemaException {
        // Collapsing is idempotent, so text that toDecimal has already collapsed passes through
        // unchanged.
        String str = applyWhiteSpaceFacet(istr, XSCWhiteSpace.COLLAPSE);
        // An empty string or a leading '+' or '-' is rejected before the parent parses, so "+1"
        // and "-0" fail even though they are in range.
        if (str.length() == 0 || str.charAt(0) == '+' || str.charAt(0) == '-') {
            String[] args = {getName()};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, args);
        }
        return super.toDecimalNoValid(str);
    }
    public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap prefixMap) throws XMLSchemaException {
        if (m_pattern == null) {
            // Without a pattern, the text is parsed with no facet or enumeration check made here,
            // and the canonical form of the BigDecimal is returned.
            return XSQName.valueOf(toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE))), prefixMap);
        }
        // A pattern facet is present, so it has to be checked.
        // used toDecimal to valid check for pattern facet
        toDecimal(s);
        // With a pattern, toDecimal has already checked the text, and the collapsed text itself is
        // returned rather than a canonical form.
        return XSQName.valueOf(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE), prefixMap);
    }
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCUnsignedLongTypeDefinition derivedTypedef = new XSCUnsignedLongTypeDefinition(namespaceNameList);
        // The overrides below follow clone(this), so they take effect last.
        derivedTypedef.clone(this);
        derivedTypedef.m_basetype = this;
        derivedTypedef.m_primitiveTypeDefinition = namespaceNameList.unsignedLongTypeInstance;
        derivedTypedef.m_derivedByUser = true;
        derivedTypedef.m_maxfacetInfo = true;
        derivedTypedef.m_minfacetInfo = true;
        // The max/min facet-info flags pass from this type to the derived one.
        m_maxfacetInfo = false;
        m_minfacetInfo = false;
        return derivedTypedef;
    }

    public int getBuiltInType() {
        if (isBuiltIn())
            return 41;
        else
            return getBaseTypeDefinition().getBuiltInType();
    }

    boolean isBounded() {
        return true;
    }
    int getCardinality() {
        return 2;
    }
}
