/*
 * Models the built-in unsignedInt simple type as a long-valued type bounded 0 to 4294967295, with
 * the unsignedLong instance as its base. String input flows through toLong in a fixed order:
 * whitespace collapse, a pattern check when regex support is on, sign-rejecting parsing,
 * value-facet checks and an enumeration check, each failing with XMLSchemaException.
 * validateSimpleTypeXMLRepresentation takes that full path only when a pattern facet exists.
 * deriveByRestriction makes user-derived copies whose base is this instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**  This class represents unsignedInt in [xml schema part2].<br>
 * Whenever checkValidationXXX are invoked from toXXX method in parent, each checkValidationXXX method must be necessity to invoke.<br>
 */
class XSCUnsignedIntTypeDefinition extends XSCLongDerivedTypeDefinition {
    XSCUnsignedIntTypeDefinition(NamespaceNameList namespaceNameList) {
        // Delegates with a null schema root, which is the form deriveByRestriction uses to build
        // derived copies.
        this(null, namespaceNameList);
    }
    public XSCUnsignedIntTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);

        setName("unsignedInt");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = namespaceNameList.unsignedLongTypeInstance;
        // 4294967295 is 2^32 - 1, beyond int range, so the bounds are longs and the parent is
        // long-based.
        m_maxInclusive = 4294967295L;
        m_minInclusive = 0L;
        m_root = root;
    }
    public String toCanonicalRepresentation(int v) throws XMLSchemaException {
        // Widening keeps the sign, so an int of -1 arrives as -1L, not as 4294967295.
        return toCanonicalRepresentation(((long)v));
    }
    public String toCanonicalRepresentation(long v) throws XMLSchemaException {
        return super.toCanonicalRepresentation(v);
    }
    public long toLong(String s) throws XMLSchemaException {
        String istr = applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE);
        if (m_regexSupport) {
            checkValidationString(istr);
        }
        long l = toLongNoValid(istr);
        checkValidationValue(l);
        // Enumeration is tested last, on the parsed long, so "05" and "5" match the same
        // enumerated value 5; a null type name is reported as anonymous.
        if (!isInEnumeration(l)) {
            String[] args = {getName(), "enumeration"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }
        return l;
    }
    protected long toLongNoValid(String istr) throws XMLSchemaException {
        // Any explicit sign is rejected before the parent parses, so "+5" and "-0" fail although
        // their values lie in range; an empty collapsed string fails here too.
        if (istr.length() == 0 || istr.charAt(0) == '+' || istr.charAt(0) == '-') {
            String[] args = {getName()};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, args);
        }
        return super.toLongNoValid(istr);
    }
    public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap prefixMap) throws XMLSchemaException {
        if (m_pattern == null) {
            // Without a pattern, the text is parsed without the facet and enumeration checks that
            // toLong makes, and the canonical form of the parsed value is returned, e.g. " 7 "
            // collapses to "7" and is rebuilt from 7.
            return XSQName.valueOf(toCanonicalRepresentation(toLongNoValid(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE))), prefixMap);
        }
        // A pattern facet is present, so it has to be checked.
        // used toLong to valid check for pattern facet
        toLong(s);
        // The pattern path returns the collapsed lexical text rather than a canonical form.
        return XSQName.valueOf(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE), prefixMap);
    }
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCUnsignedIntTypeDefinition derivedTypedef = new XSCUnsignedIntTypeDefinition(namespaceNameList);
        // The overrides below come after clone(this), so they take effect last.
        derivedTypedef.clone(this);
        derivedTypedef.m_basetype = this;
        derivedTypedef.m_primitiveTypeDefinition = namespaceNameList.unsignedIntTypeInstance;
        derivedTypedef.m_derivedByUser = true;
        derivedTypedef.m_maxfacetInfo = true;
        derivedTypedef.m_minfacetInfo = true;
        // The max/min facet-info flags move from this type to the new derived one.
        m_maxfacetInfo = false;
        m_minfacetInfo = false;
        return derivedTypedef;
    }

    public int getBuiltInType() {
        if (isBuiltIn())
            return 42;
        else
            return getBaseTypeDefinition().getBuiltInType();
    }
}
