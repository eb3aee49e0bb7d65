/*
 * Defines the built-in positiveInteger simple type as a restriction of nonNegativeInteger with an
 * inclusive minimum of 1. Lexical input is whitespace-processed in mode 4, pattern-checked when
 * m_regexSupport is set, parsed to BigDecimal, then checked by checkValidationValue and against
 * the enumeration. toInt and validateSimpleTypeXMLRepresentation build on that path, and
 * deriveByRestriction makes user-derived copies.
 */
package com.belnonex.xml.xmlschema.component;

import java.math.BigDecimal;

class XSCPositiveIntegerTypeDefinition extends XSCNonNegativeIntegerTypeDefinition {

    /**
     * Shared instance built by the no-argument constructor, so it has no schema root; restricted
     * types use it as their primitive definition.
     */
    protected static final XSCSimpleTypeDefinition m_baseTypeInstance = new XSCPositiveIntegerTypeDefinition();

    XSCPositiveIntegerTypeDefinition() {
        super();
        setName("positiveInteger");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        m_basetype = XSCNonNegativeIntegerTypeDefinition.m_baseTypeInstance;
        m_minInclusive = new BigDecimal(1);
    }

    /**
     * Same setup as the default constructor, then binds the type to the given schema.
     */
    public XSCPositiveIntegerTypeDefinition(XSCSchema root) {
            this();
            m_root = root;
    }


    public String toCanonicalRepresentation(BigDecimal value) throws XMLSchemaException {
        return super.toCanonicalRepresentation(value);
    }
    public String toCanonicalRepresentation(int value) throws XMLSchemaException {
        return super.toCanonicalRepresentation(value);
    }

    public BigDecimal toDecimal(String xsdString) throws XMLSchemaException {
        String string = applyWhiteSpaceFacet(xsdString, 4);
        if (m_regexSupport) checkValidationString(string);
        BigDecimal value  = toDecimalNoValid(string);
        checkValidationValue(value);
        // Enumeration failures report the type name, or "anonymous" when the type has none, with
        // "enumeration" as the second parameter.
        if (isInEnumeration(value) == false) {
            String[] params = { getName(), "enumeration" };
            if (params[0] == (Object)null) params[0] = "anonymous";
            throw new XMLSchemaException((short)6187, params);
        }
        return value;
    }

    public int toInt(String xsdString) throws XMLSchemaException {
        BigDecimal value = toDecimal(xsdString);
        // Rejects values above Integer.MAX_VALUE or below Integer.MIN_VALUE before intValue, which
        // would otherwise drop high-order bits; for example, 3000000000 throws instead of
        // wrapping.
        if (value.compareTo(new BigDecimal((double)Integer.MAX_VALUE)) == 1 ||
            value.compareTo(new BigDecimal((double)Integer.MIN_VALUE)) == -1) {
            String[] params = { getName() };
            if (params[0] == (Object)null) params[0] = "anonymous";
            throw new XMLSchemaException((short)6174, params);
        }
        return value.intValue();
    }

    public String validateSimpleTypeXMLRepresentation(String string) throws XMLSchemaException {
        String value = "";
        // Without a pattern the string is parsed by toDecimalNoValid and returned in canonical
        // form. With a pattern, toDecimal's checks run and the whitespace-processed input is
        // returned, not the canonical form.
        if (m_pattern == null) {
            value  = toCanonicalRepresentation(toDecimalNoValid(applyWhiteSpaceFacet(string, 4)));
        } else {
            toDecimal(string);
            value = applyWhiteSpaceFacet(string, 4);
        }
        return value;

    }

    /**
     * The new type copies this one, takes it as its base and gets both facet-info flags set, while
     * this type's own flags are cleared, so the call also changes the receiver.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        XSCPositiveIntegerTypeDefinition type = new XSCPositiveIntegerTypeDefinition();

        type.clone(this);
        type.m_basetype = this;
        type.m_primitiveTypeDefinition = m_baseTypeInstance;
        type.m_derivedByUser = true;
        type.m_maxfacetInfo = true;
        type.m_minfacetInfo = true;
        m_maxfacetInfo = false;
        m_minfacetInfo = false;

        return type;
    }

    /**
     * Built-in instances report 45; derived ones defer up the base chain until a built-in type
     * answers.
     */
    public int getBuiltInType() {
        if (isBuiltIn()) {
           return 45;
        }
        else {
           return getBaseTypeDefinition().getBuiltInType();
        }
    }
}
