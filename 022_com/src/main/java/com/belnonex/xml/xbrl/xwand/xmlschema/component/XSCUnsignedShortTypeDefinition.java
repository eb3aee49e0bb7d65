/*
 * Models the built-in unsignedShort type as an int-valued type bounded 0 to 65535, with the
 * unsignedInt instance as its base. toInt is the validating parser: it collapses whitespace, runs
 * the pattern check when regex support is on, parses with signs rejected, and checks value facets
 * and then the enumeration. validateSimpleTypeXMLRepresentation takes that full path only when a
 * pattern facet exists and otherwise returns a canonical form. deriveByRestriction makes
 * user-derived copies based on this instance.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**  This class represents unsignedShort in [xml schema part2].<br>
 * Whenever checkValidationXXX are invoked from toXXX method in parent, each checkValidationXXX method must be necessity to invoke.<br>
 */
class XSCUnsignedShortTypeDefinition extends XSCIntDerivedTypeDefinition {
    XSCUnsignedShortTypeDefinition(NamespaceNameList namespaceNameList) {
        // Passes a null schema root, the form used by deriveByRestriction.
        this(null, namespaceNameList);
    }
    public XSCUnsignedShortTypeDefinition(XSCSchema root, NamespaceNameList namespaceNameList) {
        super(namespaceNameList);

        setName("unsignedShort");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = namespaceNameList.unsignedIntTypeInstance;
        // 65535 is 2^16 - 1, which fits in int, so this type stays int-based.
        m_maxInclusive = 65535;
        m_minInclusive = 0;
        m_root = root;
    }
    public String toCanonicalRepresentation(int v) throws XMLSchemaException {
        return super.toCanonicalRepresentation(v);
    }
    public int toInt(String s) throws XMLSchemaException {
        String istr = applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE);
        if (m_regexSupport) {
            checkValidationString(istr);
        }
        int i = toIntNoValid(istr);
        checkValidationValue(i);
        // The enumeration is matched on the parsed int, so "007" and "7" both match an enumerated
        // 7.
        if (!isInEnumeration(i)) {
            String[] args = {getName(), "enumeration"};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6187, args);
        }
        return i;
    }
    protected int toIntNoValid(String istr) throws XMLSchemaException {
        // Both callers pass already-collapsed text, so no collapse is repeated here; "", "+3" and
        // "-0" are rejected before the parent parses.
        if (istr.length() == 0 || istr.charAt(0) == '+' || istr.charAt(0) == '-') {
            String[] args = {getName()};
            if (args[0] == null) {
                args[0] = "anonymous";
            }
            throw new XMLSchemaException((short) 6174, args);
        }
        return super.toIntNoValid(istr);
    }
    public XSQName validateSimpleTypeXMLRepresentation(String s, NamespacePrefixMap prefixMap) throws XMLSchemaException {
        if (m_pattern == null) {
            // Without a pattern, only parsing runs here, with no facet or enumeration check made,
            // and the canonical form of the int is returned.
            return XSQName.valueOf(toCanonicalRepresentation(toIntNoValid(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE))), prefixMap);
        } else {
            // A pattern facet is present, so it has to be checked.
            // used toInt to valid check for pattern facet
            toInt(s);
            // The pattern path returns the collapsed text, not a canonical form.
            return XSQName.valueOf(applyWhiteSpaceFacet(s, XSCWhiteSpace.COLLAPSE), prefixMap);
        }
    }
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCUnsignedShortTypeDefinition derivedTypedef = new XSCUnsignedShortTypeDefinition(namespaceNameList);
        // The overrides below follow clone(this), so they take effect last.
        derivedTypedef.clone(this);
        derivedTypedef.m_basetype = this;
        derivedTypedef.m_primitiveTypeDefinition = namespaceNameList.unsignedShortTypeInstance;
        derivedTypedef.m_derivedByUser = true;
        derivedTypedef.m_maxfacetInfo = true;
        derivedTypedef.m_minfacetInfo = true;
        // The max/min facet-info flags move from this type to the derived copy.
        m_maxfacetInfo = false;
        m_minfacetInfo = false;
        return derivedTypedef;
    }

    public int getBuiltInType() {
        // Built-in instances return their own code; restricted copies defer to their base type.
        if (isBuiltIn())
            return 43;
        else
            return getBaseTypeDefinition().getBuiltInType();
    }
}
