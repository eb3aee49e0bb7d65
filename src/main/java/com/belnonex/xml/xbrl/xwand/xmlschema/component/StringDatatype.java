/*
 * Models xs:string as an atomic simple type whose only facet is whitespace. setWhiteSpaceFacet,
 * called directly or through applyWhiteSpaceFacet with an annotation, records a code of 2, 3 or 4
 * plus a fixed flag and marks the cached facet list stale, and getFacets rebuilds that list on its
 * next call. Conversion, canonical form, enumeration values and validation all pass input through
 * the inherited two-argument applyWhiteSpaceFacet with the stored code. A restriction that copies
 * the code therefore handles text the same way as its base.
 */
package com.belnonex.xml.xbrl.xwand.xmlschema.component;

import com.belnonex.xml.xbrl.xwand.xmlschema.util.NamespacePrefixMap;
import com.belnonex.xml.xbrl.xwand.xmlschema.util.XSQName;

/**
 * The built-in xs:string type. Whitespace handling starts at code 2, which setWhiteSpaceFacet
 * pairs with "preserve".
 */
class StringDatatype extends XSCAtomicSimpleTypeDefinition {
    /**
     * Code 2, 3 or 4 for preserve, replace or collapse. getFacets and every conversion in this
     * class read it.
     */
    protected int m_whiteSpace = 2;
    protected boolean m_whiteSpaceFixed = false;
    protected XSCAnnotation m_whiteSpaceAnnotation = null;
    protected FacetCollection m_facetlist = null;
    /**
     * Set by each successful facet change so getFacets knows its cached list is out of date.
     */
    protected boolean m_facetset = false;
    /**
     * Becomes true on the first successful setWhiteSpaceFacet call.
     */
    protected boolean m_whiteSpaceInfo = false;

    StringDatatype(NamespaceNameList NamespaceNameList) {
        this((XSCSchema) null, NamespaceNameList);
    }

    public StringDatatype(XSCSchema xSCSchema, NamespaceNameList NamespaceNameList) {
        super(NamespaceNameList);
        setName("string");
        setTargetNamespace("http://www.w3.org/2001/XMLSchema");
        this.m_basetype = this.namespaceNameList.anySimpleTypeInstance;
        this.m_primitiveTypeDefinition = this.namespaceNameList.anySimpleTypeInstance;
        this.m_root = xSCSchema;
    }

    public FacetCollection getFacets() {
        // The list is rebuilt only when absent or when a setter has run since the last call.
        // Otherwise the cached collection is returned, so callers see later changes only by
        // calling again.
        if (this.m_facetlist == null || this.m_facetset) {
            this.m_facetlist = new FacetCollection();
            XSCWhiteSpace xSCWhiteSpace = new XSCWhiteSpace();
            xSCWhiteSpace.setValue(this.m_whiteSpace);
            xSCWhiteSpace.setFixed(this.m_whiteSpaceFixed);
            xSCWhiteSpace.setAnnotation(this.m_whiteSpaceAnnotation);
            this.m_facetlist.addElement(xSCWhiteSpace);
            this.m_facetset = false;
        }
        return this.m_facetlist;
    }

    BaseTypeDependValue resolveDependency(XSQName qName) throws XMLSchemaException {
        XSCEnumeration xSCEnumeration = new XSCEnumeration();
        // The enumeration value is the string after this type's whitespace handling, tagged with
        // value type 1 to match getValueType.
        xSCEnumeration.setValue(this.toString(qName.getQualifiedName()));
        xSCEnumeration.setValueType(1);
        return xSCEnumeration;
    }

    void applyWhiteSpaceFacet(String string, boolean bl, XSCAnnotation xSCAnnotation) throws XMLSchemaException {
        // The annotation is stored only if setWhiteSpaceFacet does not throw, so a rejected facet
        // leaves the old annotation in place.
        this.setWhiteSpaceFacet(string, bl);
        this.m_whiteSpaceAnnotation = xSCAnnotation;
    }

    /**
     * The value is trimmed and must be preserve, replace or collapse, else 6178. A null value is
     * not accepted. When the facet is already fixed, a different value fails with 6034, and
     * dropping the fixed flag fails with 5970.
     */
    void setWhiteSpaceFacet(String string, boolean bl) throws XMLSchemaException {
        int n = 0;
        string = string.trim();
        if (string.equals("preserve")) {
            n = 2;
        } else if (string.equals("replace")) {
            n = 3;
        } else if (string.equals("collapse")) {
            n = 4;
        } else {
            throw new XMLSchemaException((short) 6178);
        }
        // Example: with collapse already fixed, preserve fails here with 6034, while collapse with
        // fixed false passes this check and fails 5970 below.
        if (this.m_whiteSpaceFixed && n != this.m_whiteSpace) {
            String[] arrstring = new String[]{"whiteSpace"};
            throw new XMLSchemaException((short) 6034, arrstring);
        }
        if (!bl && this.m_whiteSpaceFixed) {
            throw new XMLSchemaException((short) 5970);
        }
        // State is written only after every check passes, so a failed call leaves the type
        // unchanged.
        this.m_whiteSpace = n;
        this.m_whiteSpaceFixed = bl;
        this.m_facetset = true;
        this.m_whiteSpaceInfo = true;
    }

    public int getBasePrimitiveType() {
        return 2;
    }

    /**
     * The canonical form is the input after this type's whitespace handling; toString and
     * validation use the same rule.
     */
    public XSQName toCanonicalRepresentation(String string, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
        return XSQName.valueOf(this.applyWhiteSpaceFacet(string, this.m_whiteSpace), namespacePrefixMap);
    }

    public String toString(String string) throws XMLSchemaException {
        return this.applyWhiteSpaceFacet(string, this.m_whiteSpace);
    }

    public XSQName validateSimpleTypeXMLRepresentation(String string, NamespacePrefixMap namespacePrefixMap) throws XMLSchemaException {
        // Validation only normalizes whitespace, so no input is rejected here.
        return XSQName.valueOf(this.toString(string), namespacePrefixMap);
    }

    /**
     * The restriction copies the whitespace settings, then points back to this type as its base.
     */
    protected XSCSimpleTypeDefinition deriveByRestriction() {
        RestrictedStringType restrictedStringType = new RestrictedStringType(this.namespaceNameList);
        restrictedStringType.copyFrom(this);
        // Assigned after copyFrom, so the base points at this type whatever copyFrom copied.
        restrictedStringType.m_basetype = this;
        restrictedStringType.m_primitiveTypeDefinition = this.namespaceNameList.stringTypeInstance;
        restrictedStringType.m_derivedByUser = true;
        return restrictedStringType;
    }

    public int getBuiltInType() {
        if (this.isBuiltIn()) {
            return 2;
        }
        // A user-derived type defers to its base chain, so a restriction reports the code of the
        // built-in it descends from.
        return this.getBaseTypeDefinition().getBuiltInType();
    }

    int getOrdered() {
        return 3;
    }

    boolean isBounded() {
        return false;
    }

    int getCardinality() {
        return 1;
    }

    boolean isNumeric() {
        return false;
    }

    int getValueType() {
        return 1;
    }

    /**
     * Carries the whitespace code over so a restriction keeps its base's handling.
     */
    void copyFrom(StringDatatype stringDatatype) {
        this.m_whiteSpace = stringDatatype.m_whiteSpace;
        // The fixed flag carries over too, so the restriction's setWhiteSpaceFacet rejects a
        // different value or fixed false, and the base's fixed whitespace cannot be loosened.
        this.m_whiteSpaceFixed = stringDatatype.m_whiteSpaceFixed;
        this.m_whiteSpaceAnnotation = stringDatatype.m_whiteSpaceAnnotation;
        super.copyFrom(stringDatatype);
    }
}
